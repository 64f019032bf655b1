// Stand-in for the toutiaoadlib attribution tracker (outside code, not served here): logs what it is given.
package com.bradedex.toutiaoadlib;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class AdEvent {
    private static final String TAG = "toutiaoadlib";

    public static void init(Application application) {
        Log.i(TAG, "init " + application.getPackageName());
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }
}
