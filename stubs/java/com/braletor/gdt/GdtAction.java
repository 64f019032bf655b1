// Stand-in for the GDT conversion-tracking module (outside code, not served here): logs each
// action under the tag "GdtAction" instead of reporting it.
package com.braletor.gdt;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GdtAction {
    private static final String TAG = "GdtAction";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void startApp(Activity activity) {
        Log.i(TAG, "startApp");
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public static void register() {
        Log.i(TAG, "register");
    }

    public static void clickViewContext() {
        Log.i(TAG, "clickViewContext");
    }

    public static void click() {
        Log.i(TAG, "click");
    }

    public static void purchase(String money) {
        Log.i(TAG, "purchase " + money);
    }
}
