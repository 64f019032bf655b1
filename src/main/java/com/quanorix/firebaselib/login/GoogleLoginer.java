/*
 * Wraps Google Sign-In behind ILogin. The static init builds one GoogleSignInClient that asks for
 * profile, email, id and an ID token for the client id from AssetConfig, and every instance shares
 * it. signIn checks Play Services first and starts the sign-in activity, and the host must pass
 * the result to onActivityResult. There the returned account becomes a Platform for the listener,
 * or a cancel or error is reported. The listener field is static, so setting it on one instance
 * replaces it for all.
 */
package com.quanorix.firebaselib.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.quanorix.firebaselib.config.AssetConfig;
import com.quanorix.firebaselib.data.bean.Platform;
import com.quanorix.firebaselib.exception.LoginException;
import com.quanorix.firebaselib.listener.PlatformActionListener;

public class GoogleLoginer implements ILogin {

    /**
     * Shared client; null until init succeeds, and signIn, signOut and revokeAccess skip their
     * work while it is null.
     */
    private static GoogleSignInClient mGoogleSignInClient;
    private static Context mContext;
    private static boolean isInitSuccess;
    private static final String CLIENT_ID = "ClientID";

    /**
     * Static and public, so every instance and outside code see the same listener.
     */
    public static PlatformActionListener mPlatformActionListener;

    /**
     * Marks this class's sign-in result in onActivityResult; results with other codes are ignored.
     */
    private static final int RC_SIGN_IN = 9001;
    public static final String NAME = "Google";


    private void checkInit() {
        if (mContext == null) {
            return;
        }
        if (!isInitSuccess) {

        }
    }

    public static void init(Context context) {

        try {
            mContext = context.getApplicationContext();
            // requestIdToken takes the server client id, and without it the account's getIdToken
            // would be null.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestProfile()//获取用户名称
                    .requestEmail()
                    .requestId()
                    .requestIdToken((String) AssetConfig.googleConfigMap.get(CLIENT_ID))
                    .build();

            // isInitSuccess is set only after the client is built; a throw from any step leaves it
            // false.
            mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
            isInitSuccess = true;
        } catch (Throwable e) {
            e.printStackTrace();
            isInitSuccess = false;

        }

    }

    @Override
    public void signIn(Activity activity) {

        checkInit();
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // Any status other than SUCCESS skips sign-in; if the user can fix it, Play Services shows
        // its own dialog with request code 2404.
        int resultCode = availability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode, 2404).show();
            }
        } else {
            // Both conditions hold only after a successful init; otherwise the call does nothing.
            if (mGoogleSignInClient != null && isInitSuccess) {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                activity.startActivityForResult(signInIntent, RC_SIGN_IN);
            }

        }
    }


    @Override
    public void signIn(Activity activity, LoginButton button) {

    }

    @Override
    public void signOut(Activity activity) {
        checkInit();
        if (mGoogleSignInClient != null && isInitSuccess) {
            // The completion listener is empty, so sign-out finishes without notifying anyone.
            mGoogleSignInClient.signOut().addOnCompleteListener(activity,
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                        }
                    });
        }
    }

    @Override
    public void checkLastSignedInAccount(Activity activity) {
        checkInit();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The RC_SIGN_IN filter lets results meant for other platforms pass through untouched.
        if (requestCode == RC_SIGN_IN) {
            checkInit();
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        Platform platform = new Platform();
        platform.setName(NAME);
        try {
            // getResult(ApiException.class) rethrows a failed task's ApiException, which sends
            // failures to the catch block.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // With no listener the result is dropped before any account field is read.
            if (mPlatformActionListener == null) {
                return;
            }
            if (account != null) {
                platform.setToken(account.getIdToken());
                platform.setOpenId(String.valueOf(account.getId()));
                // Uses the name of the android.accounts.Account, not the profile display name.
                platform.setUserName(account.getAccount().name);//获取用户姓名
                // The photo is optional; photoUrl stays unset when the profile has none.
                if (account.getPhotoUrl() != null) {
                    platform.setPhotoUrl(account.getPhotoUrl().toString());
                }
                mPlatformActionListener.OnComplete(platform);

            }

        } catch (ApiException e) {
            if (mPlatformActionListener == null) {
                return;
            }
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            if (e.getStatusCode() == 16 || e.getMessage().contains("12501")) {
                // Status code 16, or a message containing "12501", is reported as a cancel; every
                // other ApiException becomes an error carrying its message.
                mPlatformActionListener.onCancel(platform);
            }else {
                mPlatformActionListener.onError(platform,new LoginException(e.getMessage()));
            }
        }
    }


    public void removePlatformActionListener(PlatformActionListener platformActionListener) {
        if (mPlatformActionListener == platformActionListener) {
            mPlatformActionListener = null;
        }
    }


    /**
     * Revokes this app's access for the signed-in account; as with signOut, the completion reaches
     * no listener.
     */
    public void revokeAccess(Activity activity) {
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.revokeAccess()
                    .addOnCompleteListener(activity,
                            new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                }
                            });
        }
    }

    @Override
    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        // Assigns the static field, so this replaces the listener for every GoogleLoginer.
        GoogleLoginer.mPlatformActionListener = platformActionListener;
    }

}
