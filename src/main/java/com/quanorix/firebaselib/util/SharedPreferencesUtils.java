/*
 * Stores and reads int values in the app-private preferences file "firebaselib". putSpInt uses
 * apply, so a getSpInt right after it already sees the new value.
 */
package com.quanorix.firebaselib.util;

import android.content.Context;

/**
 * SharedPreferences
 */
public class SharedPreferencesUtils {
    private static final String SHARE_NAME = "firebaselib";

    public static void putSpInt(Context ctx, String key, int num) {
        ctx.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit().putInt(key, num).apply();
    }

    /** 没有该键时返回-1 */
    public static int getSpInt(Context ctx, String key) {
        return ctx.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).getInt(key, -1);
    }
}
