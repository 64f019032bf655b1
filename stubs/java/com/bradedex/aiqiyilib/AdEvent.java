// Stand-in for the aiqiyilib attribution tracker (outside code, not served here): logs what it is given.
package com.bradedex.aiqiyilib;

import android.app.Application;
import android.util.Log;

public class AdEvent {
    private static final String TAG = "aiqiyilib";

    public static void init(Application application) {
        Log.i(TAG, "init " + application.getPackageName());
    }
}
