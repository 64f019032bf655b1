/*
 * Lays out a fixed-size panel with a close icon at the top right, a title, a message and one
 * button that leads to the user centre. The overridden buildHeader builds the whole body. Each
 * touch target reports a plain integer through the single Callback2, 0 for the close icon and 1
 * for the user-centre button, and with no callback set taps do nothing. The panel never hides or
 * removes itself; the callback's owner decides what follows.
 */
package com.evlato.sdk.ui.widget.popup;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.R;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.DrawableUtils;
import com.evlato.sdk.utils.FontUtils;
import com.evlato.sdk.widget.LoginPanelLayout;

public class DataBindView extends LoginPanelLayout {
    /**
     * One listener only; setCallback replaces it, and it may be set after the views are built
     * because the click handlers read this field at tap time.
     */
    private Callback2 callback;
    public DataBindView(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints: the panel always measures exactly 300 by 235 dp.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 300), MeasureSpec.EXACTLY);

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 235), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void buildHeader() {
        buildContent();
    }

    private void buildContent() {
        RelativeLayout topView = new RelativeLayout(context);
        ImageView closeBtn = new ImageView(context);
        // Uneven padding (7, 15, 10, 7 dp) enlarges the icon's touch area, with most of the extra
        // space above it.
        closeBtn.setPadding(DensityUtils.dpToPx(context, 7), DensityUtils.dpToPx(context, 15), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 7));
        closeBtn.setImageDrawable(DrawableUtils.getDrawableSafe(context,"pop_close"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // 0 reports that the panel was closed with the icon.
                    callback.onResult(0);
                }
            }
        });
        RelativeLayout.LayoutParams cbLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cbLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cbLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topView.addView(closeBtn, cbLp);
        addView(topView);

        TextView titleTv = new TextView(context);
        LayoutParams tLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tLp.topMargin = DensityUtils.dpToPx(context, 5);
        tLp.leftMargin = DensityUtils.dpToPx(context, 20);
        titleTv.setLayoutParams(tLp);
        titleTv.setTextSize(17);
        titleTv.setTypeface(FontUtils.getTypeface(context));
        titleTv.setTextColor(0xff424242);
        titleTv.setText(R.string.data_inherit_tip);
        addView(titleTv);

        TextView contentView = new TextView(context);
        LayoutParams tcLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tcLp.leftMargin = DensityUtils.dpToPx(context, 20);
        contentView.setLayoutParams(tcLp);
        contentView.setTextSize(17);
        contentView.setTypeface(FontUtils.getTypeface(context));
        contentView.setTextColor(0xff424242);
        contentView.setText(R.string.data_bind_tip);
        addView(contentView);


        LayoutParams uLp = new LayoutParams(DensityUtils.dpToPx(context, 130), DensityUtils.dpToPx(context, 50));
        uLp.gravity = Gravity.CENTER;
        uLp.topMargin = DensityUtils.dpToPx(context, 16);

        TextView userCenterBtn = new TextView(context);
        userCenterBtn.setLayoutParams(uLp);
        // setBackground exists only from API 16, so older devices need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            userCenterBtn.setBackground(DrawableUtils.getDrawableSafe(context,"pop_btn"));
        } else {
            userCenterBtn.setBackgroundDrawable(DrawableUtils.getDrawableSafe(context,"pop_btn"));
        }
        userCenterBtn.setTypeface(FontUtils.getTypeface(context));
        userCenterBtn.setTextColor(0xffffffff);
        userCenterBtn.setGravity(Gravity.CENTER);
        userCenterBtn.setTextSize(15);
        userCenterBtn.setText(R.string.to_usercenter);
        userCenterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // 1 reports that the user-centre button was tapped.
                    callback.onResult(1);
                }
            }
        });
        addView(userCenterBtn);


    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Receives 0 or 1 from the two click handlers, boxed as an Integer.
     */
    public interface  Callback2 {
        public void onResult(Integer  resultMsg);
    }
}
