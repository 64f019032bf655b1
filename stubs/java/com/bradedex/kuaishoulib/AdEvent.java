// Stand-in for the kuaishoulib attribution tracker (outside code, not served here): logs what it is given.
package com.bradedex.kuaishoulib;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class AdEvent {
    private static final String TAG = "kuaishoulib";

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
