/*
 * Implements ILogin for the platform named by NAME and keeps its listener per instance, set by
 * setPlatformActionListener and cleared by removePlatformActionListener.
 */
package com.quanorix.firebaselib.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.login.widget.LoginButton;
import com.quanorix.firebaselib.listener.PlatformActionListener;

public class LineLoginer implements ILogin {
    private static boolean isInitSuccess;
    private static Context mContext;
    public static final String NAME = "Line";
    /**
     * Key name for this platform's channel id, in the style of the config keys the other login
     * classes use.
     */
    public static final String CHANNEL_ID = "ChannelID";
    private static String channelId;
    private static final int LINE_REQUEST_CODE = 1223;
    /**
     * Per instance, unlike the static fields above, so each object has its own listener.
     */
    private PlatformActionListener mPlatformActionListener;


    public static void init(Context context) {

    }

    private void checkInit() {
        if (mContext == null) {
            return;
        }
        if (!isInitSuccess) {

        }
    }

    @Override
    public void signIn(Activity activity) {

    }

    @Override
    public void signIn(Activity activity, LoginButton button) {

    }

    @Override
    public void signOut(Activity activity) {

    }

    @Override
    public void checkLastSignedInAccount(Activity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        // Replaces any earlier listener on this instance.
        this.mPlatformActionListener = platformActionListener;
    }

    /**
     * Compares by identity, so only the exact object that was set is cleared; passing any other
     * listener leaves it in place.
     */
    public void removePlatformActionListener(PlatformActionListener platformActionListener) {
        if (mPlatformActionListener == platformActionListener) {
            mPlatformActionListener = null;
        }
    }
}
