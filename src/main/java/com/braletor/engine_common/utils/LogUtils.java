/*
 * Writes messages to the Android log under one fixed tag at five levels. Each call re-reads the
 * canLog key from LogConfig and prints only when the value is exactly the lowercase "true", so
 * nothing appears before LogConfig.init or when the key is absent.
 */
package com.braletor.engine_common.utils;

import android.util.Log;

public class LogUtils {
    private static final  String TAG = "UNITYCALL";
    private static final  String KEY = "canLog";

    public static void e(String msg){
        String value = LogConfig.getInstance().getKey(KEY);
        if("true".equals(value)) {
            Log.e(TAG, msg);
        }
    }

    public static void d(String msg){
        String value = LogConfig.getInstance().getKey(KEY);
        if("true".equals(value)) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg){
        String value = LogConfig.getInstance().getKey(KEY);
        if("true".equals(value)) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg){
        String value = LogConfig.getInstance().getKey(KEY);
        if("true".equals(value)) {
            Log.w(TAG, msg);
        }
    }

    public static void v(String msg){
        String value = LogConfig.getInstance().getKey(KEY);
        if("true".equals(value)) {
            Log.v(TAG,msg);
        }
    }
}
