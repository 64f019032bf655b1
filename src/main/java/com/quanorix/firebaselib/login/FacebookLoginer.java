/*
 * Wraps the Facebook SDK behind ILogin. The static init stores the application context, sets the
 * app id from AssetConfig and starts the SDK, while loggerInit, logEvent and logPurchase drive app
 * event logging. Each instance creates a CallbackManager and registers one FacebookCallback with
 * the LoginManager singleton, and the host must pass results to onActivityResult so that callback
 * fires. On success the access token drives a Graph "me" request for name and email, which is
 * packed into a Platform and given to the listener. Cancels and errors also reach that listener,
 * with a Platform that carries only NAME.
 */
package com.quanorix.firebaselib.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.quanorix.firebaselib.config.AssetConfig;
import com.quanorix.firebaselib.data.bean.Platform;
import com.quanorix.firebaselib.exception.LoginException;
import com.quanorix.firebaselib.listener.PlatformActionListener;
import com.quanorix.firebaselib.util.CheckApkExistUtils;
import com.quanorix.firebaselib.util.Constant;
import com.quanorix.firebaselib.util.SharedPreferencesUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

import org.json.JSONObject;

public class FacebookLoginer implements ILogin {
    /**
     * Shared by all instances and set only by loggerInit; while it is null, logEvent and
     * logPurchase only write a log line.
     */
    private static AppEventsLogger mLogger;

    private CallbackManager callbackManager;

    /**
     * Application context stored by init; checkInit, the install check and the login-type
     * preference read it, so it stays null until init has run.
     */
    private static Context mContext;

    /**
     * Set true only when every step in init returned without throwing; the event logging methods
     * check it along with mLogger.
     */
    private static boolean isInitSuccess;
    /**
     * Key looked up in AssetConfig.facebookConfigMap for the app id handed to the SDK.
     */
    private static final String APP_ID = "AppID";

    private PlatformActionListener mPlatformActionListener;
    public static final String NAME = "Facebook";

    /**
     * The callback manager must exist before registerCallback, because registration passes it to
     * LoginManager.
     */
    public FacebookLoginer() {
        prepare();
        registerCallback();
    }

    /**
     * Shows a long toast when the SDK reports it is not initialized, and returns quietly if init
     * never stored a context; it never stops the call that follows.
     */
    private void checkInit() {
        if (mContext == null) {
            return;
        }
        if (!FacebookSdk.isInitialized()) {
            Toast.makeText(mContext
                    , "Facebook init fail"
                    , Toast.LENGTH_LONG).show();
        }
    }

    public static void init(Context context) {
        Log.i("LogUtils", FacebookLoginer.class.getSimpleName()+ " "+ context);
        try {
            // The application context is kept, not the passed one, so the static field outlives
            // any Activity given here.
            mContext = context.getApplicationContext();
            // The app id is set before sdkInitialize; a throw from any step below lands in the
            // catch and leaves isInitSuccess false.
            FacebookSdk.setApplicationId((String) AssetConfig.facebookConfigMap.get(APP_ID));
            FacebookSdk.sdkInitialize(context);
            AppEventsLogger.activateApp(context);
            isInitSuccess = true;
        } catch (Throwable e) {
            isInitSuccess = false;
            e.printStackTrace();
            Log.e("LogUtils", "Throwable:" + e.getMessage(), e);
        }

    }


    /**
     * Needed in addition to init, because logEvent and logPurchase act only when both mLogger and
     * isInitSuccess are set.
     */
    public static void loggerInit(Activity activity) {
        Log.d("logUtils", "FacebookLoginer--loggerInit");
        mLogger = AppEventsLogger.newLogger(activity);

    }

    public static void logEvent(String event) {
        Log.d("logUtils", "FacebookLoginer--logEvent");
        if (mLogger!= null && isInitSuccess) {
            mLogger.logEvent(event);
        }else {
            Log.i("LogUtils", "AppEventsLogger No Init");
        }
    }

    /**
     * type must be an ISO 4217 code such as "USD", since Currency.getInstance throws for unknown
     * codes and nothing here catches it; price 9.99 becomes BigDecimal 9.99 through valueOf, which
     * uses the double's string form.
     */
    public static void logPurchase(double price, String type) {
        Log.d("logUtils", "FacebookLoginer--logPurchase");
        if (mLogger!= null && isInitSuccess) {
            mLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(type));
        }else {
            Log.i("LogUtils", "AppEventsLogger No Init");
        }

    }

    /**
     * Replaces callbackManager, which onActivityResult forwards to; LoginManager keeps the manager
     * that existed when the constructor registered.
     */
    public void prepare() {
        callbackManager = CallbackManager.Factory.create();

    }


    /**
     * Ties this instance's callbackManager to facebookCallback on the singleton, so forwarded
     * results reach handleLoginResult, onCancel or onError.
     */
    private void registerCallback() {
        checkInit();
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
    }


    @Override
    public void signIn(Activity activity) {
        Log.i("LogUtils", "signIn1");
        checkInit();
        // The toast is only a notice; the login request below is sent either way.
        if (!CheckApkExistUtils.checkFacebookExist(mContext)) {
            Toast.makeText(mContext,"Facebook is not installed",Toast.LENGTH_SHORT).show();
        }
        // NATIVE_ONLY limits login to the installed Facebook app, and "rerequest" asks again for
        // permissions the user declined before.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_ONLY);;
        LoginManager.getInstance().setAuthType("rerequest");
        // The outcome returns through the host's onActivityResult, which must call this class's
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));

    }

    @Override
    public void signIn(Activity activity, LoginButton button) {
        // With a button, login starts when the user taps it, so this only sets permissions and the
        // callback; without one, login starts at once.
        if (button != null) {
            Log.i("LogUtils", "signIn2");
            button.setAuthType("rerequest");
            button.setPermissions(Arrays.asList("public_profile", "email"));
            button.registerCallback(callbackManager, facebookCallback);
        } else {
            signIn(activity);
        }

    }


    @Override
    public void signOut(Activity activity) {
        checkInit();
        // Clears the SDK's current access token; no listener is told.
        LoginManager.getInstance().logOut();

    }

    @Override
    public void checkLastSignedInAccount(Activity activity) {
        checkInit();
        AccessToken token = AccessToken.getCurrentAccessToken();
        // No token means nobody is signed in
        boolean isExpired = (token == null) || token.isExpired();

    }


    /**
     * The profile is fetched asynchronously, so the listener is called from the Graph callback
     * after this method has returned.
     */
    public void getLoginInfo(AccessToken accessToken) {
        Log.i("LogUtils", "getLoginInfo");
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        if (object != null) {
                            // optString returns "" for an absent field, so a user with no shared
                            // email falls back to the name below.
                            String name = object.optString("name");
                            String email = object.optString("email");
                            Platform platform = new Platform();
                            platform.setName(NAME);
                            platform.setToken(accessToken.getToken());
                            // The user id becomes a String through concatenation, and the expiry
                            // becomes epoch milliseconds as text, e.g. a Date at 1500 ms gives
                            // "1500".
                            platform.setOpenId(accessToken.getUserId() + "");
                            platform.setExpireTime(accessToken.getExpires().getTime()+"");
                            // A non-empty email wins; email "" with name "abc" gives userName
                            // "abc".
                            String s = !TextUtils.isEmpty(email) ? email: name;
                            platform.setUserName(s);
                            // Stores the login type as 6 in shared preferences before the listener
                            // is notified.
                            SharedPreferencesUtils.putSpInt(mContext, Constant.LOGIN_TYPE, 6);
                            if (mPlatformActionListener != null) {
                                mPlatformActionListener.OnComplete(platform);
                            }
                        } else {
                            // Default message used when no response came back.
                            String error = "login fail";
                            if (response != null) {
                                // When a response exists, its error text replaces the default
                                // message.
                                error = response.getError().toString();
                                Log.i("LogUtils","getLoginInfo "+ response.getError());
                                Log.i("LogUtils","getLoginInfo "+ response.getRawResponse());
                                Log.i("LogUtils","getLoginInfo "+ response.getJSONObject());
                                Log.i("LogUtils","getLoginInfo "+ response.getJSONArray());
                            } else {
                                Log.i("LogUtils","getLoginInfo response is null");
                            }
                            Log.i("LogUtils","getLoginInfo object null");
                            // The failure Platform carries only the name, so the listener can tell
                            // which platform failed.
                            Platform platform = new Platform();
                            platform.setName(NAME);
                            if (mPlatformActionListener != null) {
                                mPlatformActionListener.onError(platform, new LoginException(error));
                            }

                        }
                    }

                });

        Bundle bundle = new Bundle();
        // Limits the request to the two fields read in onCompleted.
        bundle.putString("fields", "name,email");
        request.setParameters(bundle);
        request.executeAsync();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("LogUtils","onActivityResult");
        checkInit();
        // The callback manager dispatches the result to facebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Shared by the LoginManager registration and any LoginButton; success continues to the
     * profile request, while cancel and error go straight to the listener.
     */
    FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            handleLoginResult(loginResult);
        }

        @Override
        public void onCancel() {
            Platform platform = new Platform();
            platform.setName(NAME);
            if (mPlatformActionListener != null) {
                mPlatformActionListener.onCancel(platform);
            }
            Log.i("LogUtils","onCancel:");

        }

        @Override
        public void onError(FacebookException error) {
            Log.i("LogUtils","onError:"+ error);
            Platform platform = new Platform();
            platform.setName(NAME);
            if (mPlatformActionListener != null) {
                mPlatformActionListener.onError(platform, new LoginException(error.getMessage()));
            }
        }
    };


    private void handleLoginResult(LoginResult result) {
        // Success is not reported here; the listener hears only when the profile request
        // completes.
        getLoginInfo(result.getAccessToken());
    }

    /**
     * Compares by identity, so only the exact listener object that was set is cleared and a stale
     * caller cannot remove a newer one.
     */
    public void removePlatformActionListener(PlatformActionListener platformActionListener) {
        if (mPlatformActionListener == platformActionListener) {
            mPlatformActionListener = null;
        }
    }

    @Override
    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        // One listener per instance; a new one replaces the old.
        this.mPlatformActionListener = platformActionListener;
    }
}
