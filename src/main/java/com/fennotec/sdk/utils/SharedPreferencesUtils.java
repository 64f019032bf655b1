/*
 * Static wrappers that read and write typed values in private SharedPreferences. Most values go in
 * the file named by StringUtils.Share_Name, and exit responses go in the separate
 * StringUtils.Exit_SP file. Each getter supplies its own default for a missing key.
 */
package com.fennotec.sdk.utils;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences
 */
public class SharedPreferencesUtils {
    public static void putSpString(Context ctx, String key, String str) {
        // apply writes asynchronously, while the other setters use commit, which writes
        // synchronously on the calling thread.
        ctx.getSharedPreferences(StringUtils.Share_Name, MODE_PRIVATE).edit().putString(key, str).apply();
    }

    public static String getSpString(Context ctx, String key) {
        final SharedPreferences sharedPreferences = ctx.getSharedPreferences(StringUtils.Share_Name, MODE_PRIVATE);
        sharedPreferences.getString(key, "");
        // A missing key reads as the empty string.
        return ctx.getSharedPreferences(StringUtils.Share_Name, MODE_PRIVATE).getString(key, "");
    }

    public static String getSpStrings(Context ctx, String key) {
        final SharedPreferences sharedPreferences = ctx.getSharedPreferences(StringUtils.Share_Name, MODE_PRIVATE);
        // A missing key reads as "{}", so callers can parse the result as an empty JSON object.
        return sharedPreferences.getString(key, StringUtils.kuohao);
    }

    public static void putSpBoolean(Context ctx, String key, boolean bool) {
        ctx.getSharedPreferences(StringUtils.Share_Name, MODE_PRIVATE).edit().putBoolean(key, bool).commit();
    }

    public static boolean getSpBoolean(Context ctx, String key) {
        return ctx.getSharedPreferences(StringUtils.Share_Name, MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putSpLong(Context ctx, String key, Long l) {
        // l is unboxed for putLong, so passing a null Long throws NullPointerException.
        ctx.getSharedPreferences(StringUtils.Share_Name, MODE_PRIVATE).edit().putLong(key, l).commit();
    }

    public static Long getSpLong(Context ctx, String key) {
        return ctx.getSharedPreferences(StringUtils.Share_Name, MODE_PRIVATE).getLong(key, 0);
    }

    public static void putSpInt(Context ctx, String key, int num) {
        ctx.getSharedPreferences(StringUtils.Share_Name, MODE_PRIVATE).edit().putInt(key, num).commit();
    }

    public static int getSpInt(Context ctx, String key) {
        // -9999 marks a missing key, distinguishable from any stored zero.
        return ctx.getSharedPreferences(StringUtils.Share_Name, MODE_PRIVATE).getInt(key, -9999);
    }

    public static int getSpCcale(Context ctx, String key) {
        // Any negative value, including the -9999 missing marker, becomes 100. For example, a
        // missing key gives 100 and a stored 35 gives 35.
        return getSpInt(ctx, key) < 0 ? 100 : getSpInt(ctx, key);
    }

    public static void putExitResponse(Context ctx, String key, String str) {
        // Uses the Exit_SP file, so these entries never clash with keys in the main preferences
        // file.
        ctx.getSharedPreferences(StringUtils.Exit_SP, MODE_PRIVATE).edit().putString(key, str).commit();
    }

    public static String getExitResponse(Context ctx, String key) {
        return ctx.getSharedPreferences(StringUtils.Exit_SP, MODE_PRIVATE).getString(key, "");
    }
}
