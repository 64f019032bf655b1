package com.ixtenix.talkingfriends.bradedex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.evlato.sdk.shape.RoundedColorDrawable;

/**
 * Button of the limit dialogs: white centred text on a rounded blue background that darkens while
 * pressed and turns grey when disabled.
 */
public class LimitButton extends TextView {

    public LimitButton(Context context) {
        super(context);
        // The 20 dp corner radius is converted to pixels once, at construction.
        int radius = DensityUtils.dp2px(context, 20);
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first matching entry. Disabled must come before pressed, and
        // the empty state set must come last as the default.
        background.addState(new int[]{-android.R.attr.state_enabled}, new RoundedColorDrawable(Color.parseColor("#B0B0B0"), radius));
        background.addState(new int[]{android.R.attr.state_pressed}, new RoundedColorDrawable(Color.parseColor("#2F55A8"), radius));
        background.addState(new int[]{}, new RoundedColorDrawable(Color.parseColor("#4A76D8"), radius));
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // The size is in scaled pixels, the default unit of setTextSize.
        setTextSize(15);
        // Clickable, so the pressed colour shows on touch.
        setClickable(true);
    }
}
