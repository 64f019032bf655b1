/*
 * Runs the SDK's login screen logic. The view sends integer action keys to handleAction, which
 * routes them to methods that check the network, validate bundle input, update the view and post a
 * request object or tag on EventBus2. Answers come back to the @Subscribe methods, which show
 * toasts, reset the view, report analytics events and, for the email flows, report to the
 * ResultCallback. Google, Facebook and Twitter sign-in go through loginers whose shared listener
 * fills the reused loginInfo and posts it. The constructor registers this object on the bus, and
 * unregister must be called to stop its subscriber methods from receiving events.
 */
package com.evlato.sdk.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quanorix.firebaselib.data.bean.Platform;
import com.quanorix.firebaselib.exception.LoginException;
import com.quanorix.firebaselib.listener.PlatformActionListener;
import com.quanorix.firebaselib.login.FacebookLoginer;
import com.quanorix.firebaselib.login.GoogleLoginer;
import com.quanorix.firebaselib.login.LineLoginer;
import com.quanorix.firebaselib.login.TwitterLoginer;
import com.evlato.sdk.R;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.app.ResultCallback;
import com.evlato.sdk.account.AccountIdentity;
import com.evlato.sdk.account.EmailAccountRequest;
import com.evlato.sdk.account.UserInfo2;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.login.ui.LoginViewContract;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.ui.widget.dialog.LogoutDialog;
import com.evlato.sdk.ui.widget.loginv2.LoginEventUtil;
import com.braletor.engine_common.utils.LogUtils;
import com.evlato.sdk.utils.PrefsUtils;
import com.evlato.sdk.utils.ScreenshotUtils;
import com.evlato.sdk.utils.ToastUtils;
import com.evlato.sdk.utils.ValidateUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter implements LoginViewContract.EmptyContract {

    private Activity activity;
    private Handler handler;
    private LoginViewContract.ViewController view;
    /**
     * Page index for the multi-step view, kept in the range 0..2 by nextStep and prevStep.
     */
    private int stepIndex = 0;
    private GoogleLoginer googleLoginer;
    private FacebookLoginer facebookLoginer;
    private TwitterLoginer twitterLoginer;
    private LineLoginer lineLoginer;

    private ResultCallback callback;
    private Dialog dialog;
    /**
     * Static, so one value is shared by every presenter instance. Setting it on one presenter
     * changes what OnComplete, loginAccountSuccess and loginAccountFail do in all of them.
     */
    private static boolean thirdAccountEnabled = false;
    /**
     * One UserInfo2 is reused for every request: each flow overwrites fields with setters and
     * posts this same object. loginAccountFail reads its account type to pick which third-party
     * loginer to sign out, so the type set by the most recent attempt decides that.
     */
    private final UserInfo2 loginInfo = new UserInfo2();

    public LoginPresenter(Activity activity, LoginViewContract.ViewController contract) {
        this.activity = activity;
        this.view = contract;
        // Bound to the activity's main looper, so every Runnable posted here runs on the UI
        // thread. That is what lets the listener and subscriber code touch the view and show
        // toasts.
        this.handler = new Handler(activity.getMainLooper());
        EventBus2.getDefault().register(this);

        // platformListener is a field initializer, so Java has assigned it before this constructor
        // body runs, and initLoginers never hands a null listener to the loginers.
        initLoginers();
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Writes the static field through an instance, so the value applies to every presenter, not
     * only this one.
     */
    public void setThirdAccountEnabled(boolean thirdAccountEnabled) {
        this.thirdAccountEnabled = thirdAccountEnabled;
    }

    private void initLoginers() {
        Log.i("LogUtils", "initLoginer:" + platformListener);

        // A loginer already held by TrackSDK is reused. Otherwise a new one is created. Each gets
        // this presenter's listener, which replaces any listener they had.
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
        twitterLoginer = TrackSDK.getTwitterLoginer() != null ? TrackSDK.getTwitterLoginer() : new TwitterLoginer();

        googleLoginer.setPlatformActionListener(platformListener);
        facebookLoginer.setPlatformActionListener(platformListener);
        twitterLoginer.setPlatformActionListener(platformListener);
    }

    /**
     * Subscriber methods keep receiving bus events until this is called. Call it when the screen
     * is torn down.
     */
    public void unregister() {
        EventBus2.getDefault().unregister(this);
    }

    /**
     * Every non-null loginer gets the same request code, result code and Intent. Each call has its
     * own try/catch, so a throw from one loginer is only logged and the remaining loginers are
     * still reached.
     */
    public void dispatchActivityResult(int requestCode,int resultCode,Intent data)
    {
        try {
            if(googleLoginer!=null)
                googleLoginer.onActivityResult(requestCode, resultCode, data);
        }catch (Throwable throwable)
        {
            Log.i("LogUtils","GoogleLogin onError");
        }

        try {
            if(facebookLoginer!=null)
                facebookLoginer.onActivityResult(requestCode, resultCode, data);
        }catch (Throwable throwable)
        {
            Log.i("LogUtils","FacebookLogin onError");
        }

        try {
            if(twitterLoginer!=null)
                twitterLoginer.onActivityResult(requestCode, resultCode, data);
        }catch (Throwable throwable)
        {
            Log.i("LogUtils","TwitterLogin onError");
        }

        try {
            if(lineLoginer!=null)
                lineLoginer.onActivityResult(requestCode, resultCode, data);
        }catch (Throwable throwable)
        {
            Log.i("LogUtils","LineLogin onError");
        }
    }

    /**
     * Shared callback for the third-party loginers. Success is turned into a "loginThirdAccount"
     * bus post, cancel only logs, and errors show a toast for the platform that failed.
     */
    PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void OnComplete(final Platform platform) {
            // The callback thread is not fixed here, so the work is posted onto the main-looper
            // handler before the view and bus are touched.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.hideView();

                    LogUtils.i("LoginPresenter:OnComplete(" + platform.getName() + ")");
                    // The account type stays 0 when the platform name matches none of the cases.
                    // For example, a name of "Twitter" selects 10003, while any other unlisted
                    // name posts type 0.
                    int accountType = 0;
                    switch (platform.getName()) {
                        case "Google":
                            accountType = 10005;
                            break;
                        case "Facebook":
                            accountType = 6;
                            break;
                        case "Twitter":
                            accountType = 10003;
                            break;
                        case "Line":
                            accountType = 10004;
                            break;
                    }

                    // The enabled flag sent is the inverse of thirdAccountEnabled: with the static
                    // flag false, the posted info carries enabled true. The nickname, open id and
                    // token come straight from the Platform.
                    EventBus2.getDefault().post(
                            loginInfo
                                    .setNickName(platform.getUserName())
                                    .setOtherOpenId(platform.getOpenId())
                                    .setOtherToken(platform.getToken())
                                    .setAccountType(accountType)
                                    .setEnabled(!thirdAccountEnabled)
                            , "loginThirdAccount");
                }
            });

        }

        @Override
        public void onCancel(Platform platform) {
            // Only logs. No toast is shown and the view is not restored here.
            LogUtils.i("onCancel(" + platform.getName() + ")");
        }

        @Override
        public void onError(final Platform platform, LoginException e) {
            LogUtils.i("LoginPresenter:onError(" + platform.getName() + ")" + e.getMessage());
            // Unlike OnComplete, this runs on whatever thread calls it, with no handler post.
            // resId stays 0 for an unknown platform name and is passed to ToastUtils unchanged.
            int resId = 0;
            switch (platform.getName()) {
                case "Google":
                    resId = R.string.google_login_fail;
                    break;
                case "Facebook":
                    resId = R.string.facebook_login_fail;
                    break;
                case "Twitter":
                    resId = R.string.twitter_login_fail;
                    break;
                case "Line":
                    resId = R.string.line_login_fail;
                    break;
            }

            ToastUtils.showToast(activity, resId);
        }
    };

    @Override
    public void handleAction(int key, Bundle bundle) {
        switch (key){
            case 6:
                loginGoogle();
                break;
            case 5:
                loginFacebook();
                break;
            case 7:
                loginTwitter();
                break;
            case 8:
                loginAnonymous();
                break;
            case 1:
                loginAccount(bundle);
                break;
            case 201:
                loginLine();
                break;
            case 4:
                nextStep();
                break;
            case 3:
                prevStep();
                break;
            case 2:
                registerAccount(bundle);
                break;
            case 38:
                EventBus2.getDefault().postTag("termsServicesWeb");
                break;
            case 39:
                EventBus2.getDefault().postTag("privacyPolicyWeb");
                break;
            case 44:
                copyHelpContent(bundle);
                break;
            case 45:
                requestSaveScreenshot();
                break;
            case 41:
                view.showError();
                EventBus2.getDefault().postTag("finishHelpActivity");
                break;
            // Same as key 41, plus a "logoutSumbit" tag after the help activity is told to finish.
            case 43:
                view.showError();
                EventBus2.getDefault().postTag("finishHelpActivity");
                EventBus2.getDefault().postTag("logoutSumbit");
                break;
            case 10:
                view.showError();
                view.clearInput();
                break;
            case 49:
                requestEmailCode(bundle);
                break;
            case 50:
                bindEmail(bundle);
                break;
            case 51:
                resetEmailPassword(bundle);
                break;
            case 48:
                loginAnonymousRetry(bundle);
                break;
        }
    }

    private void loginAnonymousRetry(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if(!checkNetwork()) return;

        // Bundle.getInt returns the -1 default when the key is absent, and the value is boxed so
        // it can be posted as the event payload.
        Integer count = bundle.getInt("token_faile_content", -1);
        view.resetState();
        view.hideView();
        // Type 1 matches none of the sign-out branches in loginAccountFail, so a failed anonymous
        // retry signs out no third-party loginer.
        loginInfo.setAccountType(1);
        // Unlike loginAnonymous, which posts the bare tag, this posts the retry count as the
        // payload under the same tag.
        EventBus2.getDefault().post(count, "doLoginAnonymous");
    }

    private void requestEmailCode(Bundle bundle) {
        Log.i("LogUtils", "getEmailCode:" + bundle);
        if (bundle == null) {
            return;
        }
        if(!checkNetwork()) return;

        String email = bundle.getString("email");
        // Bundle.getInt gives 0 when "op_type" is absent. The view stays visible here; the outcome
        // arrives through getEmailCodeSuccess or getEmailCodeFail.
        int opType = bundle.getInt("op_type");

        EmailAccountRequest emailReq = new EmailAccountRequest();
        emailReq.setEmail(email);
        emailReq.setOpType(opType);

        Log.i("LogUtils", "emailReq:" + emailReq.toString());
        EventBus2.getDefault().post(emailReq, "getEmailCode");
    }

    private void bindEmail(Bundle bundle) {
        Log.i("LogUtils", "bindEmail:" + bundle);
        if (bundle == null) {
            return;
        }
        if(!checkNetwork()) return;

        String email = bundle.getString("email");
        String emailCode = bundle.getString("email_code");

        EmailAccountRequest emailReq = new EmailAccountRequest();
        emailReq.setEmail(email);
        emailReq.setEmailCode(emailCode);
        // The view is hidden before the request is posted. bindEmailSuccess and bindEmailFail
        // bring it back through showError.
        view.hideView();
        EventBus2.getDefault().post(emailReq, "bindEmail");
    }

    private void resetEmailPassword(Bundle bundle) {
        // the bundle carries the new password, so its content is not logged
        Log.i("LogUtils", "resetEmailPassword");
        if (bundle == null) {
            return;
        }
        if(!checkNetwork()) return;

        String email = bundle.getString("email");
        String emailCode = bundle.getString("email_code");
        String password = bundle.getString("account_pwd");

        EmailAccountRequest emailReq = new EmailAccountRequest();
        emailReq.setEmail(email);
        emailReq.setEmailCode(emailCode);
        emailReq.setPassword(password);
        view.hideView();

        EventBus2.getDefault().post(emailReq, "resetEmailPassword");
    }

    private void requestSaveScreenshot() {
        // Passing true makes saveScreenshot run the storage permission check first.
        saveScreenshot(true);
    }

    private void saveScreenshot(boolean fromUser) {
        // On API 23 and later, a missing storage permission triggers a permission request with
        // code 456 and returns with nothing saved. Another call is needed once the permission is
        // granted.
        if (fromUser && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 456);
                return;
            }
        }
        // The screenshot is taken from the dialog window's decor view when a dialog has been
        // assigned, otherwise from the activity window's decor view.
        View decorView = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        // The drawing cache has to be enabled and built before getDrawingCache returns the bitmap
        // of the window's current contents.
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bmp = decorView.getDrawingCache();

        if (ScreenshotUtils.canSaveImage()) {
           // The file name is "jk" followed by the current time in milliseconds and ".jpg", so two
           // saves in the same millisecond get the same name. The returned path is put into the
           // success message.
           String filePath = ScreenshotUtils.saveBitmap(activity, bmp, "jk" + System.currentTimeMillis() + ".jpg");
            String msg = activity.getResources().getString(R.string.btn_screen_save_success, filePath);

            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        } else {
            ToastUtils.showToast(activity, R.string.btn_screen_save_fail);
        }
    }

    private void copyHelpContent(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        String content = bundle.getString("help_copy_content");
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // A missing clipboard service or a null "help_copy_content" goes to the failure toast.
        if (cmb != null && content != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // On API 11 and later, the success toast appears only if a primary clip exists
                // after setting it. The older setText path shows no toast.
                cmb.setPrimaryClip(ClipData.newPlainText(null, content));
                if (cmb.hasPrimaryClip()) {
                    cmb.getPrimaryClip().getItemAt(0).getText();
                    ToastUtils.showToast(activity, R.string.copy_success);
                }
            } else {
                cmb.setText(content);
            }
        } else {
            ToastUtils.showToast(activity, R.string.copy_faile);
        }
    }

    public void loginAccount(Bundle bundle) {
        // Checks run in this order: network, non-empty name, non-empty password, then email format
        // only when the type is 8. The first failure shows its toast and returns. For example,
        // type 8 with the name "abc" stops at the email check and nothing is posted.
        if(!checkNetwork()) return;

        String accoutName = bundle.getString("account_name");
        if (TextUtils.isEmpty(accoutName)) {
            Toast.makeText(activity, R.string.input_account_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        String accountPwd = bundle.getString("pwd");
        if (TextUtils.isEmpty(accountPwd)) {
            Toast.makeText(activity, R.string.input_pass_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        int type = bundle.getInt("account_type");
        if (type == 8 && !ValidateUtils.isEmail(accoutName)) {
            Toast.makeText(activity,"Please enter the correct email",Toast.LENGTH_SHORT).show();
            return;
        }

        view.hideView();
        view.resetState();
        view.hideView();

        // The name, password and type are written into the shared loginInfo, so a later failure
        // handler sees this type.
        EventBus2.getDefault().post(loginInfo.setAccountName(accoutName).setAccountPassword(accountPwd).setAccountType(type), "loginAccount");
    }

    /**
     * Same checks and flow as loginAccount, but the password is read from "account_pwd" rather
     * than "pwd", and the post uses the "registerAccount" tag.
     */
    public void registerAccount(Bundle bundle) {
        if(!checkNetwork()) return;

        String accountName = bundle.getString("account_name");
        if (TextUtils.isEmpty(accountName)) {
            Toast.makeText(activity, R.string.input_account_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        String accountPwd = bundle.getString("account_pwd");
        if (TextUtils.isEmpty(accountPwd)) {
            Toast.makeText(activity, R.string.input_pass_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        int type = bundle.getInt("account_type");
        if (type == 8 && !ValidateUtils.isEmail(accountName)) {
            Toast.makeText(activity,"Please enter the correct email",Toast.LENGTH_SHORT).show();
            return;
        }

        view.hideView();
        view.resetState();
        view.hideView();

        EventBus2.getDefault().post(loginInfo.setAccountName(accountName).setAccountPassword(accountPwd).setAccountType(type), "registerAccount");
    }

    public void loginGoogle() {
        Log.i("LogUtils", "LoginPresenter-->loginGoogle");
        if(!checkNetwork()) return;

        try {
            if (googleLoginer != null) {
                // The type is set before signIn, so a later loginAccountFail signs Google out.
                // Anything thrown by signIn is caught and shown as the Google failure toast.
                loginInfo.setAccountType(10005);
                googleLoginer.signIn(activity);
            }
        } catch (Throwable throwable) {
            Log.i("LogUtils", "Throwable--Throwable:" + throwable.getMessage());
            ToastUtils.showToast(activity, R.string.google_login_fail);
        }

    }

    public void loginFacebook() {
        Log.i("LogUtils", "LoginPresenter-->loginFacebook");
        if(!checkNetwork()) return;

        try {
            if (facebookLoginer != null) {
                // The Facebook flow starts by clicking the view's login button rather than through
                // a signIn call. facebookLoginer is only checked for null here.
                loginInfo.setAccountType(6);
                view.getLoginButton().performClick();
            }
        } catch (Throwable throwable) {
            Log.i("LogUtils", "Throwable--Throwable:" + throwable.getMessage());
            ToastUtils.showToast(activity, R.string.facebook_login_fail);
        }
    }

    public void loginTwitter() {
        Log.i("LogUtils", "LoginPresenter-->loginTwitter");
        if(!checkNetwork()) return;

        try {
            if (twitterLoginer != null) {
                // Same pattern as loginGoogle, with type 10003 and the Twitter failure toast.
                loginInfo.setAccountType(10003);
                twitterLoginer.signIn(activity);
            }
        } catch (Throwable throwable) {
            Log.i("LogUtils", "Throwable--Throwable:" + throwable.getMessage());
            ToastUtils.showToast(activity, R.string.twitter_login_fail);
        }
    }

    public void loginLine() {
        Log.i("LogUtils", "LoginPresenter-->loginLine");
        if(!checkNetwork()) return;

        try {
            // When lineLoginer is null, nothing happens and no toast is shown.
            if (lineLoginer != null) {
                loginInfo.setAccountType(10004);
                lineLoginer.signIn(activity);
            }
        } catch (Throwable throwable) {
            Log.i("LogUtils", "Throwable--Throwable:" + throwable.getMessage());
            ToastUtils.showToast(activity, R.string.line_login_fail);
        }
    }

    public void loginAnonymous() {
        LogUtils.d("loginAnonymous");
        if(!checkNetwork()) return;

        view.resetState();
        view.hideView();
        loginInfo.setAccountType(1);
        // Posts only the tag, with no payload. loginAnonymousRetry posts a count under the same
        // tag.
        EventBus2.getDefault().postTag("doLoginAnonymous");
    }

    public void nextStep() {
        // Step 0 applies the first page's visibility changes and step 1 the second page's. At step
        // 2 nothing changes.
        switch (stepIndex) {
            case 0: {//第一页
                view.setButtonColor(View.GONE);
                view.setStateCode(View.VISIBLE);
                view.setInputLimit(View.GONE);
                view.hideViewAt(View.VISIBLE);
                break;
            }
            case 1: {//第二页
                view.setStateCode(View.GONE);
                view.setLoginButtonState(View.VISIBLE);
                break;
            }
            default:
                break;
        }
        // The index is incremented, then clamped to 0..2. For example, from 2 it goes to 3 and is
        // set back to 2, so repeated calls stay on the last page.
        stepIndex++;
        if (stepIndex > 2) {
            stepIndex = 2;
        } else if (stepIndex < 0) {
            stepIndex = 0;
        }
    }

    public void prevStep() {
        // Undoes what nextStep applied from the previous index: index 1 restores the first page
        // and index 2 restores the second.
        switch (stepIndex) {
            case 1: {//第一页
                view.setButtonColor(View.VISIBLE);
                view.setStateCode(View.GONE);
                view.setInputLimit(View.GONE);
                view.hideViewAt(View.GONE);
                view.showErrorCode(View.VISIBLE);
                break;
            }
            case 2: {//第二页
                view.setStateCode(View.VISIBLE);
                view.setLoginButtonState(View.GONE);
                break;
            }
            default:
                break;
        }
        // From 0, the decrement gives -1, which is clamped back to 0, so extra back actions at the
        // first page change nothing.
        stepIndex--;
        if (stepIndex > 2) {
            stepIndex = 2;
        } else if (stepIndex < 0) {
            stepIndex = 0;
        }
    }

    //註銷登錄彈框
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isAccoutChangeShow(final UserInfo2 userInfo) {
        // Picks the dialog text by account type: 6 and 10005 get their own strings, any other type
        // gets the generic tip. Confirming reports an event and posts the same UserInfo2 with
        // "accoutChangeSumbit". Cancelling signs out the matching Facebook or Google loginer, then
        // calls showError.
        handler.post(new Runnable() {
            @Override
            public void run() {
                final LogoutDialog logoutDialog = new LogoutDialog(activity);
                if(userInfo.getAccountType()==6){
                    logoutDialog.setContentText(R.string.bind_change_facebook);
                }else if(userInfo.getAccountType()==10005){
                    logoutDialog.setContentText(R.string.bind_change_google);
                }else {
                    logoutDialog.setContentText(R.string.bind_change_tip);
                }
                logoutDialog.setButtonTexts(R.string.logout_cancle, R.string.logout_sumbit);
                logoutDialog.show();

                logoutDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginEventUtil.reportEvent(LoginEventUtil.Eve.HISTORY_ACCOUNT_CHANGE);
                        EventBus2.getDefault().post(userInfo, "accoutChangeSumbit");
                        logoutDialog.dismiss();
                    }
                });

                logoutDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(userInfo.getAccountType()==6&&facebookLoginer!=null){
                            //点击取消请求facebook登出
                            facebookLoginer.signOut(activity);
                        }
                        if(userInfo.getAccountType()==10005&&googleLoginer!=null){
                            //点击取消请求google登出
                            googleLoginer.signOut(activity);
                        }
                        logoutDialog.dismiss();
                        view.showError();
                    }
                });
                // The show event is reported after the dialog is displayed. The change event is
                // reported only when the user confirms.
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.HISTORY_ACCOUNT_SHOW);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAccountSuccess() {
        // The type is read from OAuthManager's account info, not from loginInfo. Types without a
        // case, such as 0 or 8, report no completion event.
        switch (OAuthManager.getAccountInfo().getAccountType()) {
            case 1: {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.GUEST_LOGIN_COMPLETE);
                break;
            }
            case 6: {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.FACEBOOK_LOGIN_COMPLETE);
                break;
            }
            case 4: {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.BRADEDEX_LOGIN_COMPLETE);
                break;
            }
            case 10003: {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.TWITTER_LOGIN_COMPLETE);
                break;
            }
            case 10004: {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.LINE_LOGIN_COMPLETE);
                break;
            }
            case 10005: {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.GOOGLE_LOGIN_COMPLETE);
                break;
            }
        }

        // Each account overwrites the same "third_login_info" preference, so only the last account
        // in the list stays stored. For example, with two accounts, the second one's id and name
        // remain.
        if (thirdAccountEnabled) {
            List<AccountIdentity> accounts = OAuthManager.getAccountList();
            if (accounts == null || accounts.size() == 0) {
                Log.e("LogUtils", "ThirdUserCenterActivity  loginAccountNamesFromServer is empty");
                // With an empty or null list, this returns before showError and clearInput, so the
                // view is left as it was.
                return;
            }
            for (AccountIdentity accountIdentity : accounts) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("third_login_account_id", accountIdentity.getAccountType());
                    jsonObject.put("third_login_account_name", accountIdentity.getAccountName());
                    PrefsUtils.putString(activity, "third_login_info", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        view.showError();
        view.clearInput();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAccountFail(final UserInfo2 userInfo) {
        // The view is restored and its button re-enabled first. If thirdAccountEnabled is set,
        // OAuthManager's account is reset to type 1 with the default user name. The toast depends
        // on connectivity: offline shows not_connected; otherwise the server code picks the text,
        // with error_login_fail for unknown codes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.showError();
                view.enableButton();

                if(thirdAccountEnabled) {
                    OAuthManager.getAccountInfo().setAccountType(1);
                    OAuthManager.getAccountInfo().setAccountName(activity.getString(R.string.default_username));
                }

                if (!HttpClient.getInstance(activity).isNetworkAvailable()) {
                    Toast.makeText(activity, R.string.not_connected, Toast.LENGTH_SHORT).show();
                }else {
                    switch (userInfo.getCode()) {
                        case 1105: {
                            // These toasts use the host context from TrackSDK rather than the
                            // activity.
                            Toast.makeText(TrackSDK.getHostContext(), R.string.error_account_existed, Toast.LENGTH_LONG).show();
                            break;
                        }
                        case 1101: {
                            Toast.makeText(TrackSDK.getHostContext(), R.string.error_account_no_exist, Toast.LENGTH_LONG).show();
                            break;
                        }
                        case 1102: {
                            Toast.makeText(TrackSDK.getHostContext(), R.string.error_pass_incorrect, Toast.LENGTH_LONG).show();
                            break;
                        }
                        case 1106: {
                            Toast.makeText(TrackSDK.getHostContext(), "Account logout fail", Toast.LENGTH_LONG).show();
                            break;
                        }
                        default:
                            Toast.makeText(TrackSDK.getHostContext(), R.string.error_login_fail, Toast.LENGTH_LONG).show();
                            break;
                    }
                }

                // The sign-out target comes from loginInfo's type, set by the last login attempt,
                // so only the loginer used for that attempt is signed out.
                if (loginInfo.getAccountType() == 10005 && googleLoginer != null) {
                    googleLoginer.signOut(activity);
                }

                if (loginInfo.getAccountType() == 6 && facebookLoginer != null) {
                    facebookLoginer.signOut(activity);
                }

                if (loginInfo.getAccountType() == 10003 && twitterLoginer != null) {
                    twitterLoginer.signOut(activity);
                }

                if (loginInfo.getAccountType() == 10004 && lineLoginer != null) {
                    lineLoginer.signOut(activity);
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEmailCodeSuccess() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only shows the "code sent" toast. The ResultCallback is called only on failure.
                Toast.makeText(TrackSDK.getHostContext(), R.string.verify_code_sent, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEmailCodeFail(final UserInfo2 userInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Known codes 1101, 1210, 1213 and 6098 map to string resources. Any other code
                // shows the server's message text from UserInfo2.
                if (!HttpClient.getInstance(activity).isNetworkAvailable()) {
                    Toast.makeText(activity, R.string.not_connected, Toast.LENGTH_SHORT).show();
                }else {

                    switch (userInfo.getCode()) {
                        case 1101: {//账号不存在
                            Toast.makeText(TrackSDK.getHostContext(), R.string.error_account_no_exist, Toast.LENGTH_LONG).show();
                            break;
                        }
                        case 1210: {//邮箱已绑定
                            Toast.makeText(TrackSDK.getHostContext(), R.string.error_mail_bound, Toast.LENGTH_LONG).show();
                            break;
                        }
                        case 1213: {//邮箱未绑定
                            Toast.makeText(TrackSDK.getHostContext(), R.string.error_mail_unbound, Toast.LENGTH_LONG).show();
                            break;
                        }
                        case 6098: {//邮箱验证码错误
                            Toast.makeText(TrackSDK.getHostContext(), R.string.error_verify_code_incorrect, Toast.LENGTH_LONG).show();
                            break;
                        }
                        default:
                            Toast.makeText(TrackSDK.getHostContext(), userInfo.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }

                // The failure is reported through the callback as key 118 with "res" false.
                // setCallback must have been called before this event arrives.
                Bundle bundle = new Bundle();
                bundle.putBoolean("res", false);
                callback.onResult(118, bundle);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindEmailSuccess() {
        // Runs directly on the subscriber's thread without a handler post. It restores the view
        // hidden by bindEmail.
        view.showError();
        view.clearInput();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindEmailFail(final UserInfo2 userInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the same code-to-toast mapping as getEmailCodeFail but makes no callback
                // report.
                view.showError();
                view.enableButton();
                if (!HttpClient.getInstance(activity).isNetworkAvailable()) {
                    Toast.makeText(activity, R.string.not_connected, Toast.LENGTH_SHORT).show();
                }else {

                    switch (userInfo.getCode()) {
                        case 1101: {//账号不存在
                            Toast.makeText(TrackSDK.getHostContext(), R.string.error_account_no_exist, Toast.LENGTH_LONG).show();
                            break;
                        }
                        case 1210: {//邮箱已绑定
                            Toast.makeText(TrackSDK.getHostContext(), R.string.error_mail_bound, Toast.LENGTH_LONG).show();
                            break;
                        }
                        case 1213: {//邮箱未绑定
                            Toast.makeText(TrackSDK.getHostContext(), R.string.error_mail_unbound, Toast.LENGTH_LONG).show();
                            break;
                        }
                        case 6098: {//验证码错误
                            Toast.makeText(TrackSDK.getHostContext(), R.string.error_verify_code_incorrect, Toast.LENGTH_LONG).show();
                            break;
                        }
                        default:
                            Toast.makeText(TrackSDK.getHostContext(), userInfo.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetEmailPasswordSuccess() {
        view.showError();
        view.enableButton();
        // Success is reported as key 120 with "res" true. A callback must have been set through
        // setCallback.
        Bundle bundle = new Bundle();
        bundle.putBoolean("res", true);
        callback.onResult(120, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetEmailPasswordFail(final UserInfo2 userInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Failures produce only toasts and view changes here. No callback result is sent,
                // unlike the success path.
                view.showError();
                view.enableButton();
                if (!HttpClient.getInstance(activity).isNetworkAvailable()) {
                    Toast.makeText(activity, R.string.not_connected, Toast.LENGTH_SHORT).show();
                }else {

                    switch (userInfo.getCode()) {
                        case 1101: {//账号不存在
                            Toast.makeText(TrackSDK.getHostContext(), R.string.error_account_no_exist, Toast.LENGTH_LONG).show();
                            break;
                        }
                        case 1210: {//邮箱已绑定
                            Toast.makeText(TrackSDK.getHostContext(), R.string.error_mail_bound, Toast.LENGTH_LONG).show();
                            break;
                        }
                        case 1213: {//邮箱未绑定
                            Toast.makeText(TrackSDK.getHostContext(), R.string.error_mail_unbound, Toast.LENGTH_LONG).show();
                            break;
                        }
                        case 6098: {//验证码错误
                            Toast.makeText(TrackSDK.getHostContext(), R.string.error_verify_code_incorrect, Toast.LENGTH_LONG).show();
                            break;
                        }
                        default:
                            Toast.makeText(TrackSDK.getHostContext(), userInfo.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Every request entry point calls this first, so while offline a not_connected toast is shown
     * and nothing is posted on the bus.
     */
    private boolean checkNetwork() {
        if (!HttpClient.getInstance(activity).isNetworkAvailable()) {
            Toast.makeText(activity, R.string.not_connected, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
