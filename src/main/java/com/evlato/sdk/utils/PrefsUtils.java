/*
 * Reads and writes single values in one private SharedPreferences file named by
 * SdkConfig2.userCenterShareTag. A null context makes writes do nothing and makes reads return the
 * same fallback used for a missing key.
 */
package com.evlato.sdk.utils;

import android.content.Context;

import com.evlato.sdk.config2.SdkConfig2;

public class PrefsUtils {
    public static void putString(Context context, String key, String value) {

        if (context == null) {
            return;
        }

        // apply updates memory at once and writes to disk in the background; the boolean, long and
        // int setters use commit, which writes before returning.
        context.getSharedPreferences(SdkConfig2.userCenterShareTag, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        if (context == null) {
            return "";
        }

        return context.getSharedPreferences(SdkConfig2.userCenterShareTag, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(SdkConfig2.userCenterShareTag, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(SdkConfig2.userCenterShareTag, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * putLong unboxes value, so it must not be null.
     */
    public static void putLong(Context context, String key, Long value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(SdkConfig2.userCenterShareTag, Context.MODE_PRIVATE)
                .edit().putLong(key, value).commit();
    }

    public static Long getLong(Context context, String key) {
        if (context == null) {
            return 0L;
        }
        return context.getSharedPreferences(SdkConfig2.userCenterShareTag, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(SdkConfig2.userCenterShareTag, Context.MODE_PRIVATE)
                .edit().putInt(key, value).commit();
    }

    /**
     * -9999 stands for both a missing key and a null context, so a stored -9999 can't be told
     * apart from no value.
     */
    public static int getInt(Context context, String key) {
        if (context == null) {
            return -9999;
        }
        return context.getSharedPreferences(SdkConfig2.userCenterShareTag, Context.MODE_PRIVATE).getInt(key, -9999);
    }

    public static void remove(Context context, String key) {
        if (context == null) return;
        // Like putString, this uses apply, so the removal reaches disk asynchronously.
        context.getSharedPreferences(SdkConfig2.userCenterShareTag, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
