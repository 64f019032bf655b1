/*
 * Thin typed accessors over the single private SharedPreferences file named by Constant.SP, each
 * with a fixed default for missing keys.
 */
package com.braletor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.braletor.main.Constant;

public class SpUtils {

    public static void putString(Context context, String key, String value) {
        // Only strings are written with apply, which persists in the background. The other setters
        // use commit, which writes synchronously.
        getSp(context).edit().putString(key, value).apply();

    }

    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();

    }

    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static void putLong(Context context, String key, Long value) {
        getSp(context).edit().putLong(key, value).commit();

    }

    public static Long getLong(Context context, String key) {
        return getSp(context).getLong(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        // -9999 marks a missing key, and getCcale treats it, like any negative value, as absent.
        return getSp(context).getInt(key, -9999);
    }

    public static int getCcale(Context context, String key) {
        // Missing or negative values fall back to 100. For example, -9999 gives 100, while a
        // stored 0 stays 0.
        return getInt(context, key) < 0 ? 100 : getInt(context, key);
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE);
    }


}
