package com.rentenor.utils;

import android.content.Intent;
import android.graphics.Color;

import com.braletor.activity.MainActivity;

/**
 * The splash named by the meta-data bradedex_splash_activity: after the splash images it hands on
 * to MainActivity, which starts the game activity.
 */
public class SplashActivity extends BaseSplashActivity {

    @Override
    public int getBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps the splash out of the back stack, so going back from the game never
        // returns here.
        finish();
    }
}
