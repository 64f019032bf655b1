package com.evlato.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks drawables up by resource name in the app's package, for art chosen by configuration or
 * by data (channel icons, optional game logo).
 */
public class DrawableUtils {

    /** Null when the app has no drawable of that name. */
    public static Drawable getDrawableSafe(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        // 0 means the app has no drawable of that name.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        try {
            // A resource that fails to load also gives null, so callers see null for every kind of
            // failure.
            return context.getResources().getDrawable(id, context.getTheme());
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable loadDrawableByName(Context context, String name) {
        // Same result as getDrawableSafe.
        return getDrawableSafe(context, name);
    }
}
