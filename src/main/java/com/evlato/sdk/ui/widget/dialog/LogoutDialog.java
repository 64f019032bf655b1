/*
 * Builds a fixed-width confirmation dialog entirely in code: a title, a message, a divider and a
 * button row that holds either a cancel/confirm pair or one centred button. The view tree is
 * created in the constructor, so the text and listener setters can be called right after
 * construction and before show(). setSingleButtonText and setButtonTexts switch between the two
 * button modes by toggling visibility, and whichever was called last wins. The dialog is not
 * cancelable, ignores outside touches and has no button listeners until the caller adds them, so
 * only a caller's listener or code can close it. On each start its window switches to immersive
 * full-screen mode.
 */
package com.evlato.sdk.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.sdk.R;
import com.evlato.sdk.shape.RoundedColorDrawable;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.FontUtils;

public class LogoutDialog extends Dialog  {
    private TextView confirmBt;
    private TextView contentView;
    private TextView cancelBt;
    /**
     * Vertical divider between cancel and confirm only; the horizontal divider above the button
     * row is a local view and stays visible in both modes.
     */
    private View lineV;
    private TextView singleButton;
    private Context context;

    public LogoutDialog(Context context) {
        // Theme 0 makes Dialog fall back to the default dialog theme of the given context.
        this(context, 0);
    }

    /**
     * Replaces the default logout message; takes a string resource id, not text.
     */
    public LogoutDialog setContentText(int id) {
        contentView.setText(id);
        return this;
    }

    /**
     * Switches to single-button mode by hiding both pair buttons and the divider between them, so
     * the single button is the only visible child of the row.
     */
    public LogoutDialog setSingleButtonText(int id) {
        singleButton.setVisibility(View.VISIBLE);
        singleButton.setText(id);
        cancelBt.setVisibility(View.GONE);
        confirmBt.setVisibility(View.GONE);
        lineV.setVisibility(View.GONE);
        return this;
    }

    /**
     * Switches to two-button mode and sets both labels, undoing any earlier setSingleButtonText.
     */
    public LogoutDialog setButtonTexts(int cancel, int confirm) {
        singleButton.setVisibility(View.GONE);
        cancelBt.setVisibility(View.VISIBLE);
        confirmBt.setVisibility(View.VISIBLE);
        lineV.setVisibility(View.VISIBLE);
        cancelBt.setText(cancel);
        confirmBt.setText(confirm);
        return this;
    }

    public LogoutDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // Must run in the constructor: it creates every view the setters dereference, and it calls
        // requestWindowFeature, which Android accepts only before content is set.
        buildLayout();
    }

    private void buildLayout() {
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // 220dp fixes the content width; the height follows the children.
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 220), ViewGroup.LayoutParams.WRAP_CONTENT));


        TextView titleView = new TextView(context);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.gravity = Gravity.CENTER;
        titleLp.topMargin = DensityUtils.dpToPx(context, 10);
        titleView.setLayoutParams(titleLp);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(R.string.logout_tip);
        titleView.setTextSize(15);
        titleView.setTextColor(0xff424242);
        titleView.setTypeface(FontUtils.getTypeface(context));
        contentLayout.addView(titleView);

        contentView= new TextView(context);
        // A fixed 65dp height keeps the layout the same for short and long messages; text that
        // needs more room is clipped instead of growing the dialog.
        LinearLayout.LayoutParams ccLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 65));
        ccLp.bottomMargin = DensityUtils.dpToPx(context, 13);
        contentView.setLayoutParams(ccLp);
        contentView.setGravity(Gravity.CENTER);
        contentView.setText(R.string.logout_content);
        contentView.setTextColor(0xff424242);
        contentView.setTextSize(14);
        contentView.setTypeface(FontUtils.getTypeface(context));
        contentLayout.addView(contentView);

        View lineView = new View(context);
        LinearLayout.LayoutParams lvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 0.5f));
        lvLp.leftMargin = DensityUtils.dpToPx(context, 1);
        lvLp.rightMargin = DensityUtils.dpToPx(context, 1);
        lineView.setLayoutParams(lvLp);
        lineView.setBackgroundColor(0xffdedede);
        contentLayout.addView(lineView);

        LinearLayout btLayout = new LinearLayout(context);
        btLayout.setOrientation(LinearLayout.HORIZONTAL);
        btLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 50)));


        cancelBt= new TextView(context);
        // Weight 1 here and on confirmBt splits the row into two equal halves around the 0.5dp
        // divider.
        LinearLayout.LayoutParams ccbLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 50));
        ccbLp.weight = 1;
        cancelBt.setLayoutParams(ccbLp);
        cancelBt.setTextSize(15);
        cancelBt.setTypeface(FontUtils.getTypeface(context));
        cancelBt.setTextColor(0xff424242);
        cancelBt.setText(R.string.logout_cancle);
        cancelBt.setGravity(Gravity.CENTER);
        btLayout.addView(cancelBt);

        lineV = new View(context);
        // 49dp tall and centred inside the 50dp row, so the divider stops just short of the row
        // edges.
        LinearLayout.LayoutParams btVLp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 0.5f), DensityUtils.dpToPx(context, 49));
        btVLp.gravity = Gravity.CENTER;
        lineV.setLayoutParams(btVLp);
        lineV.setBackgroundColor(0xffdedede);
        btLayout.addView(lineV);


        confirmBt = new TextView(context);
        LinearLayout.LayoutParams cbLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 50));
        cbLp.weight = 1;
        confirmBt.setLayoutParams(cbLp);
        confirmBt.setTextSize(15);
        confirmBt.setTypeface(FontUtils.getTypeface(context));
        confirmBt.setTextColor(0xff424242);
        confirmBt.setText(R.string.logout_sumbit);
        confirmBt.setGravity(Gravity.CENTER);
        btLayout.addView(confirmBt);


        // Single-button mode, hidden until setSingleButtonText is called
        singleButton = new TextView(context);
        // Shares the same LayoutParams instance as confirmBt, so weight 1 and 50dp height apply to
        // both; in single-button mode it is the only visible weighted child and fills the whole
        // row.
        singleButton.setLayoutParams(cbLp);
        btLayout.addView(singleButton);
        singleButton.setVisibility(View.GONE);
        singleButton.setTextSize(15);
        singleButton.setTypeface(FontUtils.getTypeface(context));
        singleButton.setTextColor(0xff424242);
        singleButton.setGravity(Gravity.CENTER);


        contentLayout.addView(btLayout);


        // Has to come before setContentView, because Android throws when a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key does not dismiss the dialog.
        setCancelable(false);
        setContentView(contentLayout);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmBt.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelBt.setOnClickListener(listener);
    }

    public void setSingleButtonListener(View.OnClickListener listener) {
        singleButton.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);

        // Replaces the theme's window background with a white RoundedColorDrawable; the layout
        // built in buildLayout sets no background of its own.
        getWindow().setBackgroundDrawable(new RoundedColorDrawable(Color.WHITE, 30));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Reapplied on every start so the system bars stay hidden while the dialog is up; with
        // IMMERSIVE_STICKY a swipe shows them only briefly before they hide again.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        dialogWindow.setAttributes(params);
    }
}
