package com.evlato.sdk.utils;

import android.content.Context;

/**
 * dp to pixel conversion for the SDK's screens, which build most of their views in code.
 */
public class DensityUtils {

    /** Rounds to the nearest pixel with the display density of the given context. */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. 15 dp at density 2.625 is
        // 39.375, giving 39; 1 dp at 1.5 gives 2.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Same result as dpToPx.
     */
    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Same result as dpToPx.
     */
    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
