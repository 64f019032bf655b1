/*
 * Shows a logout confirmation panel, sized to exactly 280 by 150 dp, with a title, a message, a
 * divider and a cancel/confirm button row. The whole body is built from the overridden
 * buildHeader. Both buttons report only through the ResultCallback stored by setPageCall: cancel
 * sends request code 41 and confirm sends 43, each with a null Bundle, so the receiver must not
 * read the bundle. The panel does not hide itself; whoever receives these codes decides what
 * happens next.
 */
package com.evlato.sdk.ui.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.sdk.R;
import com.evlato.sdk.app.ResultCallback;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.FontUtils;
import com.evlato.sdk.widget.LoginPanelLayout;

public class LogoutConfirmView extends LoginPanelLayout {
    /**
     * The click handlers read this field, not any copy kept by the base class; until setPageCall
     * runs it is null and button taps are ignored.
     */
    private ResultCallback pageCall;

    @Override
    public void setPageCall(ResultCallback pageCall) {
        this.pageCall = pageCall;
    }

    public LogoutConfirmView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed size whatever the parent allows. The content height, bottom margin, divider and
        // button row plus the title's top margin add up to 5 + 60 + 13 + 0.5 + 50 = 128.5dp,
        // leaving about 21.5dp of the 150dp for the title line.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 280), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 150), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void buildHeader() {
        buildContent();
    }

    private void buildContent() {
        TextView titleView = new TextView(context);
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.gravity = Gravity.CENTER;
        titleLp.topMargin = DensityUtils.dpToPx(context, 5);
        titleView.setLayoutParams(titleLp);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(R.string.logout_tip);
        titleView.setTextSize(15);
        titleView.setTextColor(0xff424242);
        titleView.setTypeface(FontUtils.getTypeface(context));
        addView(titleView);

        TextView contentView = new TextView(context);
        // Fixed 60dp height: the 17sp message is centred within it and clipped if it needs more
        // lines.
        LayoutParams ccLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 60));
        ccLp.gravity = Gravity.CENTER;
        ccLp.bottomMargin = DensityUtils.dpToPx(context, 13);
        contentView.setLayoutParams(ccLp);
        contentView.setGravity(Gravity.CENTER);
        contentView.setText(R.string.logout_content);
        contentView.setTextColor(0xff424242);
        contentView.setTextSize(17);
        contentView.setTypeface(FontUtils.getTypeface(context));
        addView(contentView);

        View lineView = new View(context);
        LayoutParams lvLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 0.5f));
        lvLp.leftMargin = DensityUtils.dpToPx(context, 1);
        lvLp.rightMargin = DensityUtils.dpToPx(context, 1);
        lineView.setLayoutParams(lvLp);
        lineView.setBackgroundColor(0xffdedede);
        addView(lineView);

        LinearLayout btLayout = new LinearLayout(context);
        btLayout.setOrientation(LinearLayout.HORIZONTAL);
        btLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 50)));


        TextView cancelBtn = new TextView(context);
        // Weight 1 on cancel and on confirm splits the row into two equal halves around the 0.5dp
        // divider.
        LayoutParams ccbLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 50));
        ccbLp.weight = 1;
        cancelBtn.setLayoutParams(ccbLp);
        cancelBtn.setTextSize(15);
        cancelBtn.setTypeface(FontUtils.getTypeface(context));
        cancelBtn.setTextColor(0xff424242);
        cancelBtn.setText(R.string.logout_cancle);
        cancelBtn.setGravity(Gravity.CENTER);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageCall != null) {
                    // 41 reports the cancel button, with no data bundle.
                    pageCall.onResult(41, null);
                }
            }
        });
        btLayout.addView(cancelBtn);

        View cLineV = new View(context);
        LayoutParams btVLp = new LayoutParams(DensityUtils.dpToPx(context, 0.5f), DensityUtils.dpToPx(context, 49));
        btVLp.gravity = Gravity.CENTER;
        cLineV.setLayoutParams(btVLp);
        cLineV.setBackgroundColor(0xffdedede);
        btLayout.addView(cLineV);


        TextView commitBtn = new TextView(context);
        LayoutParams cbLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 50));
        cbLp.weight = 1;
        commitBtn.setLayoutParams(cbLp);
        commitBtn.setTextSize(15);
        commitBtn.setTypeface(FontUtils.getTypeface(context));
        commitBtn.setTextColor(0xff424242);
        commitBtn.setText(R.string.logout_sumbit);
        commitBtn.setGravity(Gravity.CENTER);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageCall != null) {
                    // 43 reports the confirm button, with no data bundle.
                    pageCall.onResult(43, null);
                }
            }
        });
        btLayout.addView(commitBtn);


        addView(btLayout);
    }

    @Override
    protected void onInitListeners() {
        super.onInitListeners();
    }
}
