// Stand-in for the hiolib attribution tracker (outside code, not served here): logs what it is given.
package com.bradedex.hiolib;

import android.app.Application;
import android.util.Log;

public class AdEvent {
    private static final String TAG = "hiolib";

    public static void init(Application application) {
        Log.i(TAG, "init " + application.getPackageName());
    }
}
