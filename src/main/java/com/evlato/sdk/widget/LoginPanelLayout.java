/*
 * A vertical panel that stays hidden until show() builds a white title bar with optional back,
 * close and logo icons, then runs three empty hooks that subclasses override to add content, bind
 * data and attach listeners. show() then sizes the panel for the host's current orientation and
 * makes it visible. Flags read once at construction from ConfigManager and saved preferences
 * decide, together with planeType, which fixed dp size refreshView applies. Clicks on views that
 * use this listener pass a 500 ms throttle before reaching onViewClicked. The header flags are
 * read only when show() runs, so their setters must be called first.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.app.ResultCallback;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.shape.TopRoundedColorDrawable;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.DrawableUtils;
import com.evlato.sdk.utils.PrefsUtils;
import com.evlato.sdk.utils.TimeUtils;

public class LoginPanelLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Holds the last value passed to refreshView and is what getOrientation returns. It starts as
     * landscape and is unrelated to the VERTICAL child layout set in init.
     */
    protected int orientation = Configuration.ORIENTATION_LANDSCAPE;
    protected Context context;

    protected ResultCallback pageCallback;
    /**
     * Picks the size branch in refreshView: 48 and 35 have their own sizes, and any other value
     * falls through to the auto-login or default sizes.
     */
    protected int planeType = 11;

    private boolean showCloseBtn = false;
    private boolean showLogo = false;
    private boolean showBackBtn = true;

    private boolean autoLogin = false;
    private boolean showTimer = false;
    /**
     * Loaded from preferences under the key "hasShowAutoLogin". When it is true, the auto-login
     * size branch is skipped.
     */
    private boolean hasShownAutoLogin = false;


    public LoginPanelLayout(Context context) {
        this(context, null);
    }

    public LoginPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        // Kept GONE so nothing is drawn before show() has built and sized the content.
        setVisibility(GONE);
        loadSettings();
    }

    private void loadSettings() {

        // Configuration is read through the SDK's host context rather than this view's context.
        ConfigManager.init(TrackSDK.mHostContext);

        String autoLoginString = ConfigManager.getInstance().getConfig("autoLogin");
        // Only the exact lowercase string "true" turns the flag on. A missing key or "TRUE" leaves
        // it false.
        if (autoLoginString != null && "true".equals( autoLoginString)) {
            autoLogin = true;
        } else {
            autoLogin = false;
        }

        String showTimerString = ConfigManager.getInstance().getConfig("show_timer");
        if (showTimerString != null && "true".equals( showTimerString)) {
            showTimer = true;
        } else {
            showTimer = false;
        }

        hasShownAutoLogin = PrefsUtils.getBoolean(TrackSDK.mHostContext, "hasShowAutoLogin");

        Log.i("LogUtils", "hasShowAutoLogin：" + hasShownAutoLogin +
                ", autoLogin：" + autoLogin +
                ", showTimer：" + showTimer);
    }

    public void setPageCall(ResultCallback call) {
        this.pageCallback = call;
    }

    public void setCurrentPlane(int subPlane) {
        this.planeType = subPlane;
    }

    /**
     * Each call appends another title bar, so running show() a second time stacks a second header
     * above the new content.
     */
    protected void buildHeader() {
        RelativeLayout titleBar = new RelativeLayout(context);
        LayoutParams barParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.gravity = Gravity.TOP | Gravity.LEFT;
        titleBar.setLayoutParams(barParams);
        TopRoundedColorDrawable barRoundDrawable = new TopRoundedColorDrawable(Color.WHITE, 30);
        // setBackground only exists from API 16, so older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            titleBar.setBackground(barRoundDrawable);
        } else {
            titleBar.setBackgroundDrawable(barRoundDrawable);
        }
        if (showBackBtn) {
            RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftParams.leftMargin = DensityUtils.dpToPx(context, 5);
            leftParams.topMargin = DensityUtils.dpToPx(context, 4);
            ImageView imgLeft = new ImageView(context);
            // Fixed ids 1001 (back) and 1002 (close) let an onViewClicked override tell the two
            // header buttons apart through v.getId().
            imgLeft.setId(1001);
            int paddingHorizontal = DensityUtils.dpToPx(context, 5);
            imgLeft.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
            // The identifier is looked up in the "com.evlato.sdk" package. If no "btn_back"
            // drawable is found there, the id is 0 and the button has no background.
            int anInt = context.getResources().getIdentifier("btn_back", "drawable", "com.evlato.sdk");
            imgLeft.setBackgroundResource(anInt);
            imgLeft.setOnClickListener(this);
            titleBar.addView(imgLeft, leftParams);
        }

        if (showCloseBtn) {
            ImageView imgClose = new ImageView(context);
            imgClose.setOnClickListener(this);
            imgClose.setId(1002);
            // The close icon is pushed 10 dp down and 20 dp in from the right edge through
            // padding, so its touch area includes that space.
            imgClose.setPadding(0, DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 20),
                    0);
            imgClose.setImageDrawable(DrawableUtils.getDrawableSafe(context, "icon_close"));

            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            titleBar.addView(imgClose, rightParams);
        }
        // The logo gets no click listener and is centered 16 dp below the top of the bar.
        if (showLogo) {
            ImageView imgLogo = new ImageView(context);
            imgLogo.setImageDrawable(DrawableUtils.getDrawableSafe(context, "icon_logo"));

            RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            centerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            centerParams.topMargin = DensityUtils.dpToPx(context, 16);
            titleBar.addView(imgLogo, centerParams);
        }
        this.addView(titleBar);
    }

    /**
     * Order matters: the header is added first so it is the top child, and the content hooks then
     * add their views below it. Sizing reads the orientation from the host context's
     * configuration.
     */
    public void show() {
        buildHeader();
        onInflateContent();
        onBindData();
        onInitListeners();
        Configuration config = TrackSDK.mHostContext.getResources().getConfiguration();
        int screenOrientation = config.orientation;
        refreshView(screenOrientation);
        setVisibility(VISIBLE);
    }

    protected void onInitListeners() {
    }

    protected void onBindData() {
    }

    protected void onInflateContent() {
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    // panel size depends on the current page type and the screen orientation
    public void refreshView(int orientation) {
        Log.i("LogUtils", "refreshView: +++" + " 刷新视图" + orientation);
        this.orientation = orientation;
        int width, height;
        // Type 48 asks OAuthManager for the account type on every refresh. In landscape an account
        // of type 1 gets 346×320 dp, and any other type gets 346×280 dp.
        if (planeType == 48) {
            int type = OAuthManager.getAccountInfo().getAccountType();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = DensityUtils.dpToPx(context, 346);
                height = DensityUtils.dpToPx(context, type == 1 ? 320 : 280);
            } else {
                width = DensityUtils.dpToPx(context, 293);
                height = DensityUtils.dpToPx(context, type == 1 ? 350 : 280);
            }
            // New RelativeLayout params replace the old ones, so any margins or rules set on the
            // panel earlier are dropped.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            setLayoutParams(lp);
        } else if (planeType == 35) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = DensityUtils.dpToPx(context, 346);
                height = DensityUtils.dpToPx(context, 300);
            } else {
                width = DensityUtils.dpToPx(context, 298);
                height = DensityUtils.dpToPx(context, 300);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            setLayoutParams(lp);
        } else if (!hasShownAutoLogin && autoLogin && showTimer) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = DensityUtils.dpToPx(context, 346);
                height = DensityUtils.dpToPx(context, 235);
            } else {
                width = DensityUtils.dpToPx(context, 293);
                height = DensityUtils.dpToPx(context, 280);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            setLayoutParams(lp);
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = DensityUtils.dpToPx(context, 346);
                height = DensityUtils.dpToPx(context, 240);
            } else {
                width = DensityUtils.dpToPx(context, 293);
                height = DensityUtils.dpToPx(context, 280);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // A click that TimeUtils.isThrottled(500) reports as too soon after an earlier one is
        // dropped and never reaches onViewClicked.
        boolean fastClick = TimeUtils.isThrottled(500);
        if (fastClick) return;
        onViewClicked(v);
    }

    protected void onViewClicked(View v) {
    }

    /**
     * Like the other header setters, this takes effect only at the next buildHeader, which happens
     * inside show().
     */
    public void setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
    }

    public void setShowBackBtn(boolean showBackBtn) {
        this.showBackBtn = showBackBtn;
    }

    public void setShowBradedexLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }
}
