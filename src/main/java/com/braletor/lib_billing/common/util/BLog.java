/*
 * Wraps android.util.Log so each level writes only when the static canLog field equals exactly the
 * string true; it starts empty, so all logging stays off until a caller sets it.
 */
package com.braletor.lib_billing.common.util;

import android.util.Log;

public class BLog {

    public static String canLog = "";

    public static void e(String tag, String msg) {
        if ( canLog.equals("true")) {
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (canLog.equals("true")) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (canLog.equals("true")) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (canLog.equals("true")) {
            Log.w(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (canLog.equals("true")) {
            Log.v(tag, msg);
        }
    }




}
