package com.ixtenix.talkingfriends.bradedex;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp to pixel conversion for the code-built limit screens.
 */
public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates. 1 dp at density 2.625 gives 2 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
