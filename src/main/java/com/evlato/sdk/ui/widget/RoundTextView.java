package com.evlato.sdk.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.evlato.sdk.shape.RoundedColorDrawable;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.DrawableUtils;

/**
 * A centred label on an optional rounded background, with an icon (looked up by drawable name)
 * beside the text; used for the bound-account rows of the user center.
 */
public class RoundTextView extends TextView {

    public static final int ICON_TOP = 1;
    public static final int ICON_RIGHT = 2;
    public static final int ICON_LEFT = 3;
    public static final int ICON_BOTTOM = 4;

    private static final int DEFAULT_COLOR = 0xfff2f2f2;

    public RoundTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /**
     * Rounded: the background becomes a rounded rect of the given colour (a light grey when
     * null), with a radius of half the 45 dp row height; otherwise the background is removed.
     */
    public void setRounded(boolean rounded, Integer color) {
        if (rounded) {
            int c = color != null ? color : DEFAULT_COLOR;
            // A 22 dp radius, half of the 45 dp row height, so the ends come out fully round.
            setBackground(new RoundedColorDrawable(c, DensityUtils.dpToPx(getContext(), 22)));
        } else {
            setBackground(null);
        }
    }

    /** position: ICON_TOP, ICON_RIGHT, ICON_LEFT or ICON_BOTTOM; an unknown name clears the icon. */
    public void setIcon(int position, String drawableName) {
        Drawable icon = DrawableUtils.getDrawableSafe(getContext(), drawableName);
        // The padding is set even when no icon is found.
        setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 8));
        // Only the chosen side gets the icon and the other three are cleared; a position outside 1
        // to 4 clears all four.
        setCompoundDrawablesWithIntrinsicBounds(
                position == ICON_LEFT ? icon : null,
                position == ICON_TOP ? icon : null,
                position == ICON_RIGHT ? icon : null,
                position == ICON_BOTTOM ? icon : null);
    }
}
