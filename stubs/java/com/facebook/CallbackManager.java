// Stand-in for the Facebook Android SDK's CallbackManager (not available here): keeps the login
// callback registered with it and hands it the result of a sign-in.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginResult;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }

    /** The stand-in's manager; LoginManager and LoginButton hand it their callback. */
    class CallbackManagerImpl implements CallbackManager {
        FacebookCallback<LoginResult> callback;

        public void setCallback(FacebookCallback<LoginResult> callback) {
            this.callback = callback;
        }

        public FacebookCallback<LoginResult> getCallback() {
            return callback;
        }

        /** The stand-in answers a sign-in at once, so no activity result is pending. */
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }
}
