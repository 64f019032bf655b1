// Stand-in for the trackingiolib attribution tracker (outside code, not served here): logs what it is given.
package com.bradedex.trackingiolib;

import android.app.Application;
import android.util.Log;

public class AdEvent {
    private static final String TAG = "trackingiolib";

    public static void init(Application application) {
        Log.i(TAG, "init " + application.getPackageName());
    }
}
