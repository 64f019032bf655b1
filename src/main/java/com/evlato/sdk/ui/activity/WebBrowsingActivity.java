/*
 * Shows SDK login and account screens inside a full-screen activity that the back key cannot
 * close. start packs the caller's extras into an intent. onCreate applies immersive window flags,
 * registers with EventBus2 and reads the dialog_id extra to decide which controller to build.
 * Controllers kept in fields get activity results forwarded to them and are released in onDestroy.
 * Bus subscribers show or hide a centred spinner and finish the activity, and showLoginDialog
 * records A/B test flags before opening the privacy popup unless a stored agreement flag sends it
 * straight to the new login view.
 */
package com.evlato.sdk.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evlato.sdk.TrackFacade;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.event.EventManager;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.ui.widget.popup.PopupController;
import com.evlato.sdk.ui.widget.loginv2.LoginContainerController;
import com.evlato.sdk.ui.widget.dialog.LoginPresenter;
import com.evlato.sdk.utils.DensityUtils;
import com.braletor.engine_common.utils.LogUtils;
import com.evlato.sdk.utils.PrefsUtils;
import com.evlato.sdk.utils.SystemBarUtils;
import com.evlato.sdk.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebBrowsingActivity extends Activity {

    /** Intent extra key for the dialog identifier, use with {@link #start(Context, Bundle)}. */
    public static final String DIALOG_ID = "dialog_id";

    /**
     * Set to this in onCreate and used as the context for controllers and preference writes.
     */
    private Activity           mContext;
    /**
     * Built by showLoginDialog or showUserCenter, and each checks for null first, so at most one
     * popup controller exists per activity.
     */
    private PopupController    mLoginView;
    private LoginPresenter     mUserCenterView;
    /**
     * Overwritten by both showNewLoginView and showAccountBind, so only the most recent controller
     * gets results and release.
     */
    private LoginContainerController mLoginV2View;
    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private ProgressBar        mPb;
    /**
     * Parsed from the matching A/B variable's value; when true, showLoginDialog stores event state
     * 2.
     */
    private boolean            newLogin        = false;
    /**
     * Becomes true once an A/B entry's experiment_id equals the configured login experiment id.
     */
    private boolean            newLoginEvent   = false;

    /**
     * 沉浸式初始化
     */
    private void initWindowSettings() {
        Log.i("LogUtils", "WebBrowsingActivity -- initWindowSettings");

        // The flags are applied to the decor view, so they cover the whole window, status and
        // navigation bars included.
        final View decorView = getWindow().getDecorView();
        // Hide both the navigation bar and the status bar.
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION hides the navigation UI at the bottom
        // SYSTEM_UI_FLAG_FULLSCREEN hides the status bar at the top
        final int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // Re-apply the flags whenever the status bar becomes visible again.
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // A cleared FULLSCREEN bit in the reported visibility means the status bar came
                // back, for example after a swipe, so the full flag set is applied again.
                boolean visible = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
                if (visible) {
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }
        });

        // Android 9.0 适配刘海屏与长方形刘海屏重叠问题
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            LogUtils.i("WebBrowsingActivity--set display cutout");
            // The cutout mode is only set from API 28 onward because older platforms lack this
            // field.
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES: 可扩展至刘海屏区(上下方向)
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("onCreate:");
        initWindowSettings();
        mContext = this;
        // Registration lets showLoading, dismissLoading and finishActivity receive posted events
        // on the main thread; onDestroy unregisters.
        EventBus2.getDefault().register(this);
        boolean hasSoftNavigationBar = SystemBarUtils.hasNavigationBar();
        if (hasSoftNavigationBar) {
            SystemBarUtils.applyImmersiveMode(mContext.getWindow());
        }
        Intent intent = getIntent();
        // A missing extra yields -1, which showView ignores, so the activity then shows only the
        // empty window.
        int dialogId = intent.getIntExtra(DIALOG_ID, -1);
        showView(dialogId);
    }

    private void showView(int dialogId) {
        if (dialogId == -1) return;
        // Only ids 0, 1, 2, 5, 6 and 8 do anything; any other value, such as 3 or 7, falls to
        // default and shows nothing.
        switch (dialogId) {
            case 0:
                showLoginDialog();
                break;
            case 1:
                showUserCenterDialog();
                break;
            case 2:
                showUserCenter();
                break;
            case 5 :
                showNewLoginView();
                break;
            case 6:
                showEmailBind();
                break;
            case 8:
                showAccountBind();
                break;
            default:
                break;
        }
    }

    public void showLoginDialog() {
        if(PrefsUtils.getBoolean(this, "jk_hook_agree_protocol") ) {
            showNewLoginView();
        } else {
            String expId = ConfigManager.getInstance().getConfig("login_exp_id");
            String expVar = ConfigManager.getInstance().getConfig("login_exp_var");
            Log.i("LogUtils","login exp:" +expId + " "+ expVar);
            try {
                // If the stored text does not parse as a JSON array, the catch skips both flag
                // writes, but the popup block below still runs.
                JSONArray jsonArray = new JSONArray(PrefsUtils.getString(this, "jk_abtest_res"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Example: with login_exp_id "12" and an entry whose experiment_id is "12",
                    // newLoginEvent becomes true and its variables are scanned for key equal to
                    // login_exp_var; a value of "true" in any letter case sets newLogin, anything
                    // else leaves it false.
                    if (jsonObject.optString("experiment_id", "-1").equals(expId)) {
                        newLoginEvent = jsonObject.optString("experiment_id",
                                "-1").equals(expId);
                        JSONArray vars = jsonObject.getJSONArray("variables");
                        for (int j=0; j < vars.length(); j++){
                            JSONObject var = vars.getJSONObject(j);
                            if (expVar.equals(var.getString("key"))) {
                                newLogin = Boolean.parseBoolean(var.getString("value"));
                                break;
                            }
                        }
                    }
                }
                // The event state is written here only for the new-login variant, while the popup
                // block below writes it unconditionally.
                if (newLogin) {
                    PrefsUtils.putInt(this, "jk_abtest_event_state", 2);
                }
                PrefsUtils.putBoolean(mContext, "jk_abtest_login_event", newLoginEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The guard stops repeat calls from building a second popup or logging the show time
            // and step again.
            if (mLoginView == null) {
                PrefsUtils.putInt(this, "jk_abtest_event_state", 2);
                PrefsUtils.putBoolean(mContext, "jk_abtest_login_event", newLoginEvent);
                mLoginView = new PopupController(mContext);
                mLoginView.showPrivacyDialog(0);
                // Both events use the same current Unix time in seconds.
                EventManager.setShowLoginTime(TimeUtils.currentUnixSeconds());
                EventManager.sendLoginStep(100002, TimeUtils.currentUnixSeconds());
            }
        }
    }

    public void showUserCenterDialog(){
        if (mUserCenterView == null) {
            // The presenter is only constructed here, and it is reused if one already exists.
            mUserCenterView = new LoginPresenter(mContext);
        }
    }

    /**
     * 账号中心
     */
    private void showUserCenter(){
        if (mLoginView == null) {
            // Unlike showLoginDialog, this creates the popup controller without showing any dialog
            // or sending events.
            mLoginView = new PopupController(mContext);
        }
    }

    /**
     * 展示新的登录界面
     */
    private void showNewLoginView() {
        mLoginV2View  = new LoginContainerController(this);
        mLoginV2View.showLoginOptions();
    }

    /**
     * 展示 Email 绑定
     */

    private void showEmailBind() {
        // This controller is kept only in a local variable, so onActivityResult, onDestroy and
        // onConfigurationChanged never reach it.
        LoginContainerController emailBindView  = new LoginContainerController(this);
        emailBindView.showEmailBindPage();
    }

    private void showAccountBind() {
        mLoginV2View  = new LoginContainerController(this);
        mLoginV2View.showBindPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLoading() {
        // Immersive mode is applied again because adding a view to the window can bring the system
        // bars back.
        boolean hasSoftNavigationBar = SystemBarUtils.hasNavigationBar();
        if (hasSoftNavigationBar) {
            SystemBarUtils.applyImmersiveMode(getWindow());
        }
        if (mPb == null) {
            // On the first call a 30 dp square spinner is centred over the content; later calls
            // just make the existing one visible.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 30.0F),
                    DensityUtils.dp2px(this, 30.0F));
            layoutParams.gravity = Gravity.CENTER;
            mPb = new ProgressBar(this);
            getWindow().addContentView(mPb, layoutParams);
        } else {
            mPb.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissLoading() {
        if (mPb != null) {
            // Does nothing when no spinner has been created yet.
            mPb.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity() {
        // Because onBackPressed does nothing, a posted finish event is one way this activity is
        // closed.
        finish();
    }

    // A non-empty class name launches that activity instead of this one
    public static void start(Context context, Bundle extras) {
        // With this name empty, the first branch always runs and targets WebBrowsingActivity
        // directly.
        String packageName = "";
        if (TextUtils.isEmpty(packageName)) {
            Intent intent = new Intent(context, WebBrowsingActivity.class);
            intent.putExtras(extras);
            context.startActivity(intent);
        } else {
            ComponentName componentName = new ComponentName(context.getPackageName(), packageName);
            Intent intent = new Intent();
            intent.putExtras(extras);
            intent.setComponent(componentName);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each controller that exists gets the result, so whichever one launched the request can
        // handle it.
        if (null != mLoginView) {
            mLoginView.onActivityResult(requestCode, resultCode, data);
        }

        if (null != mUserCenterView) {
            mUserCenterView.onActivityResult(requestCode, resultCode, data);
        }
        if (null != mLoginV2View) {
            mLoginV2View.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Not calling super keeps the system from finishing the activity on back.
        Log.i("LogUtils", "onBackPressed");
        // 禁止用户返回键关闭界面
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tracker is set up again on every resume using this class's simple name, and onPause
        // flushes it.
        TrackFacade.initTracker(mContext, mContext.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackFacade.flushTracker();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each controller is released before unregistering from the bus.
        if (null != mLoginView) {
            mLoginView.release();
        }
        if (null != mUserCenterView) {
            mUserCenterView.destroy();
        }
        if (null != mLoginV2View) {
            mLoginV2View.release();
        }
        EventBus2.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the user-center presenter is told about orientation changes; the other controllers
        // are not.
        if (mUserCenterView != null) {
            mUserCenterView.onOrientationChanged(newConfig.orientation);
        }
    }
}
