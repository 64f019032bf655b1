// Stand-in for the Facebook Android SDK's LoginManager (not available here): a sign-in makes a
// user (id, name, token, expiry in 60 days), keeps it as the current access token and answers
// the registered callback on the main thread; logOut forgets it.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void setLoginBehavior(LoginBehavior behavior) {
    }

    public void setAuthType(String authType) {
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, callback);
    }

    /** Signs a made user in and answers the given callback, or else the registered one; LoginButton uses it too. */
    public void logIn(Activity activity, FacebookCallback<LoginResult> given) {
        final FacebookCallback<LoginResult> target = given != null ? given : callback;
        final boolean ready = FacebookSdk.isInitialized();
        if (ready) {
            String userId = String.valueOf(100000000000000L + (long) (new Random().nextDouble() * 899999999999999L));
            AccessToken.setCurrentAccessToken(new AccessToken(UUID.randomUUID().toString().replace("-", ""),
                    userId, "Facebook User " + userId.substring(11),
                    new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS)));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (ready) {
                    target.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
                } else {
                    target.onError(new FacebookException("The SDK has not been initialized"));
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
