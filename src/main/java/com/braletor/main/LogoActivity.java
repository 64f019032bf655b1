/*
 * Splash screen: it shows the logo layout, waits for a delay read from TrackSdkConfig, then starts
 * the activity named in the app's meta-data and finishes itself without a transition. Both the
 * delay and the target fall back to defaults: 3000 ms and the MainActivity class name.
 */
package com.braletor.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.braletor.R;
import com.braletor.utils.TrackSdkConfig;

public class LogoActivity extends Activity {
    /**
     * Config key for the splash delay in milliseconds. NULL is the literal text "null", which is
     * treated like a missing value.
     */
    public final static String SPLASH_SCREEN_TIME = "splash_screen_time";
    public final static String NULL = "null";

    private ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        String splashScreenTime = TrackSdkConfig.getInstance().get(SPLASH_SCREEN_TIME);

        // The default is 3000 ms. A config value such as "1500" replaces it and postDelayed then
        // waits 1.5 s, while an empty value, "null" or a non-number keeps 3000.
        int time = 3*1000;
        if(!TextUtils.isEmpty(splashScreenTime) && !splashScreenTime.equals(NULL)){
            try {
                time = Integer.parseInt(splashScreenTime);
            }catch (NumberFormatException e){
                Log.d("LogUtils", "从配置文件读取闪屏时长错误");
                e.printStackTrace();
            }
        }

        imageView = findViewById(R.id.logo);
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the package lookup fails, appInfo stays null and the hard-coded MainActivity
                // class name is used instead of the meta-data.
                ApplicationInfo appInfo = null;
                try {
                    appInfo = getPackageManager().getApplicationInfo(
                            getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                
                String targetAction ;
                if(appInfo != null)
                    targetAction = getTargetActivity(appInfo);
                else
                    targetAction = "com.braletor.activity.MainActivity";

                Intent intent = new Intent();
                // The target is addressed by class name inside this package, so it must be a fully
                // qualified activity name that the manifest declares.
                intent.setComponent(new ComponentName(getPackageName(),
                        targetAction));
                startActivity(intent);
                finish();
                // Called after finish so that neither the closing nor the opening animates.
                overridePendingTransition(0, 0);
            }
        }, time);
    }

    /**
     * Returns the bradedex_splash_activity meta-data string, or the MainActivity class name when
     * that entry is empty or absent.
     */
    private String getTargetActivity( ApplicationInfo appInfo){
        String activityName = null;
        activityName = appInfo.metaData.getString("bradedex_splash_activity");
        if(!TextUtils.isEmpty(activityName))
            return activityName;
        if(TextUtils.isEmpty(activityName)){
            activityName = "com.braletor.activity.MainActivity";
        }
        return activityName;
    }
}
