/*
 * Launcher trampoline: it reads the activity class named in the application's
 * game_activity_full_path manifest meta-data, starts that activity inside this package and then
 * closes itself.
 */
package com.braletor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class MainActivity extends Activity {
    private String TAG = "LogUtils";
    public static final String GAME_ACTIVITY_FULL_PATH = "game_activity_full_path";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            String activityClass = String
                    .valueOf(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getCharSequence(GAME_ACTIVITY_FULL_PATH));
            Log.d(TAG,"activityClass : " + activityClass);
            // An empty value leaves this activity open, because finish() runs only after a launch
            // has been started.
            if (!TextUtils.isEmpty(activityClass)) {
                Intent mIntent = new Intent();
                mIntent.setClassName(getPackageName(), activityClass);
                startActivity(mIntent);
                finish();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // This is raised if this package's own ApplicationInfo can't be found, and the error
            // is only logged.
            Log.d(TAG,"MainActivity error : " + e.getCause());
            e.printStackTrace();
        }
    }
}
