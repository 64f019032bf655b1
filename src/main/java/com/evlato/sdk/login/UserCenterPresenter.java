/*
 * Drives the user center. It starts Google and Facebook sign-in through loginers taken from
 * TrackSDK when present or created fresh, and both report to the same platformListener. A
 * successful sign-in is posted on EventBus2 as "loginThirdAccount" with the platform's credentials
 * and the account type stored in loginInfo before signIn, so that type tells later handlers which
 * platform was used. Subscriber methods react to login success or failure, logout and
 * account-change prompts by updating the view and a lazily created LogoutDialog. The host must
 * forward onActivityResult for sign-in to complete and call unregister when done.
 */
package com.evlato.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.login.widget.LoginButton;
import com.quanorix.firebaselib.data.bean.Platform;
import com.quanorix.firebaselib.exception.LoginException;
import com.quanorix.firebaselib.listener.PlatformActionListener;
import com.quanorix.firebaselib.login.FacebookLoginer;
import com.quanorix.firebaselib.login.GoogleLoginer;
import com.evlato.sdk.R;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.account.UserInfo2;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.login.ui.UserCenterContract;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.ui.widget.dialog.LogoutDialog;
import com.braletor.engine_common.utils.LogUtils;
import com.evlato.sdk.utils.ToastUtils;

public class UserCenterPresenter implements UserCenterContract.Marker {

    private Activity activity;

    private UserCenterContract.ButtonHost view;

    private Handler handler;

    private int count = 0;
    /**
     * Shared request object: loginGoogle and loginFacebook store 10005 or 6 as its account type,
     * which the success listener and loginAccountFail read back.
     */
    private final UserInfo2 loginInfo = new UserInfo2();

    private GoogleLoginer googleLoginer;
    private FacebookLoginer facebookLoginer;
    /**
     * Created lazily and reused by both showLoginError and isAccoutChangeShow, so its text and
     * listeners are set again on each use.
     */
    private LogoutDialog changeDialog;

    /**
     * platformListener is an instance field initializer, which runs before this constructor body,
     * so it is already set when initLoginers attaches it.
     */
    public UserCenterPresenter(Activity view, UserCenterContract.ButtonHost viewHost) {
        this.activity = view;
        this.view = viewHost;
        handler = new Handler(activity.getMainLooper());
        EventBus2.getDefault().register(this);
        initLoginers();
    }

    /**
     * Uses the loginers held by TrackSDK when it has them and otherwise creates new ones; either
     * way both are given this presenter's platformListener.
     */
    private void initLoginers() {
        if (TrackSDK.getGoogleLoginer() != null) {
            googleLoginer = TrackSDK.getGoogleLoginer();
        } else {
            googleLoginer = new GoogleLoginer();
        }
        if (TrackSDK.getFacebookLoginer() != null) {
            facebookLoginer = TrackSDK.getFacebookLoginer();
        } else {
            facebookLoginer = new FacebookLoginer();
        }
        googleLoginer.setPlatformActionListener(platformListener);
        facebookLoginer.setPlatformActionListener(platformListener);
    }


    /**
     * Success switches to the main thread and posts the platform's name, open id and token with
     * loginInfo's current type under "loginThirdAccount". Errors show the login error dialog on
     * the main thread. Cancel is only logged.
     */
    PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void OnComplete(final Platform platform) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i("UserCenterPresenter-->OnComplete");
                    view.hideView();
                    view.resetState();
                    EventBus2.getDefault().post(loginInfo.setNickName(platform.getUserName()).
                            setOtherOpenId(platform.getOpenId()).setOtherToken(platform.getToken()).
                            setAccountType(loginInfo.getAccountType()), "loginThirdAccount");
                }
            });
        }

        @Override
        public void onCancel(Platform platform) {
            LogUtils.i("onCancel(" + platform.getName() + ")");
        }

        @Override
        public void onError(Platform platform, LoginException e) {
            LogUtils.i("onError(" + platform.getName() + ")" + e.getMessage());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showLoginError();
                }
            });
        }
    };

    /**
     * Reuses changeDialog with a single button whose click restores the view's button and closes
     * the dialog.
     */
    private void showLoginError() {
        if (changeDialog == null) {
            changeDialog = new LogoutDialog(activity);
        }if (!changeDialog.isShowing()) {
            changeDialog.dismiss();
        }
        changeDialog.setContentText(R.string.login_third_error).
                setSingleButtonText(R.string.logout_sumbit).
                show();
        changeDialog.setSingleButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.showButton();
                changeDialog.dismiss();
            }
        });
    }

    public void unregister() {
        EventBus2.getDefault().unregister(this);
    }

    /**
     * Each loginer gets the result in its own try block, so a throw from one still lets the other
     * process it; errors are only logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (googleLoginer != null){
                googleLoginer.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable error) {
            Log.i("LogUtils", "GoogleLogin onError");
        }
        try {
            if (facebookLoginer != null){
                facebookLoginer.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable error) {
            Log.i("LogUtils", "FacebookLogin onError");
        }
    }

    public void onStop() {

    }

    /**
     * Code 10 resets the view, 40 and 42 post help and logout view requests, and 46 and 47 start
     * Facebook and Google sign-in; other codes are ignored.
     */
    public void dispatchAction(int action, Bundle bundle) {
        switch (action) {
            case 10:
                resetView();
                break;
            case 40:
                EventBus2.getDefault().post("showHelpView");
                break;
            case 42:
                EventBus2.getDefault().post("showLogoutView");
                break;
            case 46:
                loginFacebook(view.getLoginButton());
                break;
            case 47:
                loginGoogle();
                break;
            default:
                break;
        }
    }


    /**
     * Stores account type 10005 before signIn so that the completion and failure handlers can tell
     * this was a Google attempt. Without network it returns early, and any Throwable from signIn
     * becomes a failure toast.
     */
    public void loginGoogle() {
        Log.i("LogUtils","UserCenterPresenter-->loginGoogle");
        if (!checkNetwork()) {
            return;
        }
        try {
            if (googleLoginer != null ){
                loginInfo.setAccountType(10005);
                googleLoginer.signIn(activity);
            }
        } catch (Throwable e) {
            Log.i("LogUtils","Throwable--Throwable:"+e.getMessage());
            ToastUtils.showToast(activity, R.string.google_login_fail);
        }
    }

    /**
     * Same pattern as loginGoogle, using type 6 and the view's Facebook LoginButton.
     */
    public void loginFacebook(LoginButton loginButton) {
        Log.i("LogUtils","UserCenterPresenter-->FacebookLogin");
        if (!checkNetwork()) {
            return;
        }
        try {
            if (facebookLoginer != null){
                loginInfo.setAccountType(6);
                facebookLoginer.signIn(activity, loginButton);
            }
        } catch (Throwable e) {
            ToastUtils.showToast(activity, R.string.facebook_login_fail);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAccountSuccess() {
        LogUtils.d("UserCenterPresenter-->loginAccountSuccess");
        view.showButton();
        view.enableButtonHost();
    }

    /**
     * Branches on this presenter's loginInfo type, not on the posted userInfo. Type 10005 shows
     * the Google failure toast and signs out Google, and 6 does the same for Facebook; any other
     * type only restores the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAccountFail(final UserInfo2 userInfo) {
        LogUtils.d("UserCenterPresenter-->loginAccountFail");
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.showButton();
               if (loginInfo.getAccountType() == 10005) {
                    Toast.makeText(TrackSDK.getHostContext(), R.string.google_login_fail, Toast.LENGTH_LONG).show();
                    googleLoginer.signOut(activity);
                }
                if (loginInfo.getAccountType() == 6) {
                    Toast.makeText(TrackSDK.getHostContext(), R.string.facebook_login_fail, Toast.LENGTH_LONG).show();
                    facebookLoginer.signOut(activity);
                }

            }
        });
    }


    public void resetView() {
        view.showButton();
        view.resetState();
        view.disableButtonHost();
    }

    /**
     * Without network it returns with a toast before changing anything. Otherwise it hides the
     * view, signs out both loginers and posts "logout" to end the SDK session.
     */
    public void logout() {
        if (!HttpClient.getInstance(activity).isNetworkAvailable()) {
            ToastUtils.showToast(activity, R.string.not_connected);
            return;
        }
        if (view != null) {
            view.hideView();
            view.resetState();
        }
        if (facebookLoginer != null){
            facebookLoginer.signOut(activity);
        }
        if (googleLoginer != null){
            googleLoginer.signOut(activity);
        }
        EventBus2.getDefault().post("logout");//logout sdk
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutAccount() {
        view.showButton();
        view.disableButtonHost();
    }

    /**
     * Subscriber entry that runs logout, including its network check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutSumbit() {
        LogUtils.d("UserCenterPresenter---->logoutSumbit");
        logout();
    }

    private boolean checkNetwork() {
        if (!HttpClient.getInstance(activity).isNetworkAvailable()) {
            ToastUtils.showToast(activity, R.string.not_connected);
            return false;
        }
        return true;
    }

    /**
     * Prompts before switching accounts; the text depends on the incoming type (6, 10005 or
     * another). Confirm posts the userInfo under "accoutChangeSumbit", signs out a loginer chosen
     * by type and dismisses the dialog. Cancel signs out the loginer matching the type and
     * restores the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isAccoutChangeShow(final UserInfo2 userInfo) {
        LogUtils.d("UserCenterPresenter---->userInfo:");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (changeDialog == null) {
                    changeDialog = new LogoutDialog(activity);
                }if (!changeDialog.isShowing()) {
                    changeDialog.dismiss();
                }

                if (userInfo.getAccountType() == 6) {

                    changeDialog.setContentText(R.string.bind_change_facebook);
                } else if (userInfo.getAccountType() == 10005) {

                    changeDialog.setContentText(R.string.bind_change_google);
                } else {
                    changeDialog.setContentText(R.string.bind_change_tip);
                }
                changeDialog.setButtonTexts(R.string.logout_cancle, R.string.logout_sumbit);
                changeDialog.show();
                changeDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus2.getDefault().post(userInfo, "accoutChangeSumbit");
                        if (userInfo.getAccountType() == 6) {
                            googleLoginer.signOut(activity);
                        }
                        if (userInfo.getAccountType() == 10005) {
                            facebookLoginer.signOut(activity);
                        }
                        changeDialog.dismiss();
                    }
                });
                changeDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userInfo.getAccountType() == 6) {
                            facebookLoginer.signOut(activity);
                        }
                        if (userInfo.getAccountType() == 10005) {
                            googleLoginer.signOut(activity);
                        }
                        view.showButton();
                        changeDialog.dismiss();
                    }
                });
            }
        });
    }
}
