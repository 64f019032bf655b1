/*
 * Thin helpers over one private SharedPreferences file named by SP_NAME, so every key from every
 * method shares a single namespace. Writes use apply, which updates memory at once and saves to
 * disk in the background, and reads return a fixed default when the key is absent.
 */
package com.braletor.lib_billing.common.util;

import android.content.Context;

public class SPUtils {

    private static final String SP_NAME = "UserCenterShare";

    public static void putSpString(Context context, String id, String userInfo) {
        //获取SharedPreferences对象
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                //创建对象
                .edit()
                //添加数据
                .putString(id, userInfo)
                //保存提交
                .apply();
    }

    public static String getSpString(Context context, String uid) {
        //返回数据
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(uid, "");
    }

    /**
     * Same lookup as getSpString, but it falls back to Constant.kuohao instead of an empty string.
     */
    public static String getSpStrings(Context context, String uid) {
        //返回数据
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(uid, Constant.kuohao);
    }


    public static void putSpBoolean(Context context, String id, boolean isBind) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(id, isBind).apply();
    }

    public static boolean getSpBoolean(Context context, String uid) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(uid, false);
    }

    /**
     * Unboxes time, so a null Long throws NullPointerException before anything is stored.
     */
    public static void putSpLong(Context context, String id, Long time) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(id, time).apply();
    }

    public static Long getSpLong(Context context, String uid) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(uid, 0);
    }

    public static void putSpInt(Context context, String id, int time) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(id, time).apply();
    }

    public static int getSpInt(Context context, String uid) {
        // -9999 is the value for an absent key, so a stored -9999 cannot be told apart from a
        // missing key.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(uid, -9999);
    }

}
