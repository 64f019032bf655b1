// Stand-in for the Facebook Android SDK's LoginManager (not available here): a sign-in starts the
// stand-in's sign-in page for a result from the given activity. The host hands that result to the
// CallbackManager the callback was registered on: OK makes a user (id, name, token, expiry in 60
// days), keeps it as the current access token and answers onSuccess; any other result answers
// onCancel; before the SDK is initialized, onError. Only a test or a run answers the page.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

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
    /** The request code of the sign-in page. */
    private static final int REQUEST_CODE = 0xface;
    private static final String ACTION_SIGN_IN = "com.facebook.LOGIN";
    private static final LoginManager INSTANCE = new LoginManager();
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                answer(resultCode, data, callback);
            }
        });
    }

    /**
     * The behavior is ignored in this stub; the SDK keeps it for later sign-ins.
     */
    public void setLoginBehavior(LoginBehavior behavior) {
    }

    public void setAuthType(String authType) {
    }

    /**
     * The permissions are ignored in this stub; the SDK requests them at sign-in.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_SIGN_IN), REQUEST_CODE);
    }

    private static void answer(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (!FacebookSdk.isInitialized()) {
            callback.onError(new FacebookException("The SDK has not been initialized"));
        } else if (resultCode == Activity.RESULT_OK && data != null && ACTION_SIGN_IN.equals(data.getAction())) {
            String userId = String.valueOf(100000000000000L + (long) (new Random().nextDouble() * 899999999999999L));
            AccessToken.setCurrentAccessToken(new AccessToken(UUID.randomUUID().toString().replace("-", ""),
                    userId, "Facebook User " + userId.substring(11),
                    new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS)));
            callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
        } else {
            callback.onCancel();
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
