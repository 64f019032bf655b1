package com.evlato.sdk.utils;

import android.content.res.Resources;
import android.view.View;
import android.view.Window;

/**
 * Navigation bar checks and the immersive flags the SDK's windows set over a full-screen game.
 */
public class SystemBarUtils {

    /** True when the device shows a software navigation bar. */
    public static boolean hasNavigationBar() {
        Resources res = Resources.getSystem();
        // This reads the framework's own boolean resource. An id of 0 means the resource does not
        // exist, and the result is then false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && res.getBoolean(id);
    }

    public static void applyImmersiveMode(Window window) {
        if (window == null) {
            return;
        }
        // The LAYOUT_ flags lay content out as if the bars were hidden. IMMERSIVE_STICKY lets a
        // swipe show the bars only briefly.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
