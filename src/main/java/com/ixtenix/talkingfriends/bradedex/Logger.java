package com.ixtenix.talkingfriends.bradedex;

import android.util.Log;

/**
 * Log output of the limits package. info and error always log; debug and log only when
 * debugEnabled is set (LimitUtils.setDebug).
 */
public class Logger {

    /**
     * Shared by every caller. While it is false, debug and log write nothing.
     */
    public static boolean debugEnabled = false;

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * Same as debug: nothing reaches the log while debugEnabled is false.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }
}
