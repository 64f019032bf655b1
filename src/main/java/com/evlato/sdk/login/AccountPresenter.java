/*
 * Presents the account login view. The view sends integer action codes with a Bundle to
 * dispatchAction, which validates input, updates the view and posts login, registration,
 * anonymous-login and navigation requests onto EventBus2 under tags such as "loginAccount". One
 * UserInfo2 instance, loginInfo, is filled in before each post, so its account type carries over
 * between calls and is reused by the third-party completion listener. Results come back through
 * the @Subscribe methods. The presenter registers with EventBus2 in the constructor, and
 * unregister must be called when the owner goes away. A step counter clamped to 0–2 drives a
 * three-stage panel through nextStep and previousStep.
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
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.quanorix.firebaselib.data.bean.Platform;
import com.quanorix.firebaselib.exception.LoginException;
import com.quanorix.firebaselib.listener.PlatformActionListener;
import com.evlato.sdk.R;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.account.UserInfo2;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.login.ui.LoginViewContract;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.oauth.OAuthManager;
import com.braletor.engine_common.utils.LogUtils;
import com.evlato.sdk.utils.ScreenshotUtils;
import com.evlato.sdk.utils.ToastUtils;
import com.evlato.sdk.utils.ValidateUtils;

public class AccountPresenter implements LoginViewContract.EmptyContract {

    private Activity activity;

    private LoginViewContract.ViewController view;

    /**
     * Bound to the activity's main looper in the constructor; callbacks that may arrive off the UI
     * thread are posted through it before they touch the view or show toasts.
     */
    private Handler handler;

    /**
     * Current panel stage for nextStep and previousStep, kept in 0..2 by the clamping at the end
     * of each.
     */
    private int step = 0;
    /**
     * Supplied through setDialog; its window is what saveScreenshot captures, and while it is null
     * the capture is skipped.
     */
    private Dialog dialog;
    /**
     * Shared request object that every login path mutates and posts; an account type set by one
     * path (for example 1 for anonymous) stays until another path overwrites it.
     */
    private final UserInfo2 loginInfo = new UserInfo2();

    /**
     * On success it switches to the main thread, hides and resets the view, and posts the
     * platform's user name, open id and token under "loginThirdAccount", keeping whatever account
     * type loginInfo already held. Cancel and error are only logged.
     */
    PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void OnComplete(final Platform platform) {
            handler.post(new Runnable() {
                @Override
                public void run() {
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
        }
    };

    /**
     * Registering with EventBus2 here means the subscriber methods below receive events from
     * construction until unregister is called.
     */
    public AccountPresenter(Activity view, LoginViewContract.ViewController viewController) {
        this.activity = view;
        this.view = viewController;
        handler = new Handler(activity.getMainLooper());
        EventBus2.getDefault().register(this);
    }

    public void unregister() {
        EventBus2.getDefault().unregister(this);
    }

    /**
     * Routes view action codes: 1–8 map to login, register, step navigation, the lifecycle hooks
     * and anonymous login; the remaining codes handle screenshot, copy, help closing, logout,
     * input reset, the OAuth dialog, web pages and anonymous retry. Unknown codes are ignored.
     */
    @Override
    public void dispatchAction(int action, Bundle bundle) {
        switch (action) {
            case 1:
                loginAccount(bundle);
                break;
            case 2:
                registerAccount(bundle);
                break;
            case 3:
                previousStep();
                break;
            case 4:
                nextStep();
                break;
            case 5:
                onLoginReset();
                break;
            case 6:
                onLoginStart();
                break;
            case 7:
                onLoginEnd();
                break;
            case 8:
                loginAnonymous();
                break;
            case 45:
                onSaveScreenshot();
                break;
            case 44:
                copyHelpContent(bundle);
                break;
            case 41:
                view.showError();
                EventBus2.getDefault().post("finishHelpActivity");
                break;
            // Same as 41, but it also posts "logoutSumbit" after asking for the help screen to
            // close.
            case 43:
                view.showError();
                EventBus2.getDefault().post("finishHelpActivity");
                EventBus2.getDefault().post("logoutSumbit");
                break;
            case 10:
                view.showError();
                view.clearInput();
                break;
            case 52:
                view.clearInput();
                // new Handler() binds to the calling thread's looper, so this action must be
                // dispatched from a thread that has a Looper; the OAuth dialog opens 200 ms after
                // the input is cleared.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        OAuthManager.getInstance(activity).showDialog(activity, 5);
                    }
                }, 200);
                break;
            case 39:
                EventBus2.getDefault().post("privacyPolicyWeb");
                break;
            case 38:
                EventBus2.getDefault().post("termsServicesWeb");
                break;
            case 48:
                retryAnonymous(bundle);
                break;
            default:
                break;

        }
    }

    /**
     * Retries anonymous login after a token failure. A null bundle or no network aborts. Otherwise
     * the failure code, or -1 when the key is absent, is boxed and posted as the payload of
     * "doLoginAnonymous" with account type 1.
     */
    private void retryAnonymous(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (!checkNetwork()) {
            return;
        }
        Integer tokenFailCode = bundle.getInt("token_faile_content", -1);
        view.resetState();
        view.hideView();
        loginInfo.setAccountType(1);
        EventBus2.getDefault().post(tokenFailCode, "doLoginAnonymous");
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    private void onSaveScreenshot() {
        saveScreenshot(true);
    }

    /**
     * Captures the dialog's decor view through the drawing cache and saves it as a JPEG named from
     * the current milliseconds. On API 23+ with needCheckPermission, a missing storage permission
     * triggers a request with code 0x01C8 and returns; onPermissionsResult re-enters with false,
     * so the check is not repeated.
     */
    private void saveScreenshot(boolean needCheckPermission) {
        if (needCheckPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x01C8);
                return;
            }
        }
        if (dialog == null) {
            return;
        }
        Window dialogWin = dialog.getWindow();
        View dialogView = dialogWin.getDecorView();
        // Enabling and building the cache before getDrawingCache is what makes it return a bitmap
        // of the current window contents.
        dialogView.setDrawingCacheEnabled(true);
        dialogView.buildDrawingCache();
        Bitmap bitmap = dialogView.getDrawingCache();
        // When ScreenshotUtils reports it cannot save, only the failure toast is shown and the
        // bitmap is not written.
        if (ScreenshotUtils.isAvailable()) {
            String path = ScreenshotUtils.saveBitmap(activity, bitmap, "jk" + System.currentTimeMillis() + ".jpg");
            String content = activity.getResources().getString(R.string.btn_screen_save_success, path);
            Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
        } else {
            ToastUtils.showToast(activity, R.string.btn_screen_save_fail);
        }
    }

    /**
     * Copies the bundle's "help_copy_content" text. A null bundle returns silently, while a
     * missing text or clipboard service shows the copy failure toast.
     */
    private void copyHelpContent(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String text = bundle.getString("help_copy_content");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && text != null) {
            // ClipData needs API 11; on older releases the legacy setText path is used and no
            // success toast appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipData clipData = ClipData.newPlainText(null, text);
                clipboard.setPrimaryClip(clipData);
                // The success toast is shown only if the clipboard reports a primary clip after it
                // has been set.
                if (clipboard.hasPrimaryClip()) {
                    ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                    CharSequence text2 = item.getText();
                    ToastUtils.showToast(activity, R.string.copy_success);
                }
            } else {
                clipboard.setText(text);
            }
        } else {
            ToastUtils.showToast(activity, R.string.copy_faile);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onLoginStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onLoginReset() {

    }

    @Override
    public void onLoginEnd() {

    }

    /**
     * Validates in this order and stops at the first failure with a toast: network, non-empty
     * account, non-empty password, password format, then email form only when the account type is
     * 8. The bundle is dereferenced without a null check, so callers must pass one. A missing
     * "account_type" reads as 0 and skips the email check.
     */
    public void loginAccount(Bundle bundle) {
        if (!checkNetwork()) {
            return;
        }
        String account = bundle.getString("account_name");
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(activity, "account name is Null", Toast.LENGTH_SHORT).show();
            return;
        }
        String pwd = bundle.getString("pwd");
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(activity, "password is Null", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ValidateUtils.isValidPassword(pwd)) {
            Toast.makeText(activity, "The password must be composed of letters and numbers from 6 to 15 digits", Toast.LENGTH_SHORT).show();
            return;
        }
        int accountType = bundle.getInt("account_type");
        if (accountType == 8 && !ValidateUtils.isValidEmail(account)) {
            Toast.makeText(activity, "Please enter the correct email", Toast.LENGTH_SHORT).show();
            return;
        }
        view.hideView();
        view.resetState();
        view.hideView();
        // The credentials and type are written into loginInfo before posting, so that object
        // carries them to whoever handles "loginAccount".
        EventBus2.getDefault().post(loginInfo.setAccountName(account).setAccountPassword(pwd).setAccountType(accountType), "loginAccount");
    }

    /**
     * Uses the same validation chain as loginAccount, with a confirmation check added after the
     * format check, and posts under "registerAccount".
     */
    public void registerAccount(Bundle bundle) {
        if (!checkNetwork()) {
            return;
        }
        String account = bundle.getString("account_name");
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(activity, "account name is Null", Toast.LENGTH_SHORT).show();
            return;
        }
        String pwd = bundle.getString("pwd");
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(activity, "password is Null", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ValidateUtils.isValidPassword(pwd)) {
            Toast.makeText(activity, "The password must be composed of letters and numbers from 6 to 15 digits", Toast.LENGTH_SHORT).show();
            return;
        }
        String repwd = bundle.getString("confirm_pwd");
        // A missing "confirm_pwd" yields null, which equals rejects, so it fails as a mismatch.
        if (!pwd.equals(repwd)) {
            Toast.makeText(activity, "Confirm password is wrong", Toast.LENGTH_SHORT).show();
            return;
        }
        int accountType = bundle.getInt("account_type");
        if (accountType == 8 && !ValidateUtils.isValidEmail(account)) {
            Toast.makeText(activity, "Please enter the correct email", Toast.LENGTH_SHORT).show();
            return;
        }
        view.hideView();
        view.resetState();
        view.hideView();
        EventBus2.getDefault().post(loginInfo.setAccountName(account).
                setAccountPassword(pwd).
                setAccountType(accountType), "registerAccount");
    }

    /**
     * Sets loginInfo's account type to 1 before posting "doLoginAnonymous"; unlike retryAnonymous,
     * no failure-code payload is sent.
     */
    public void loginAnonymous() {
        LogUtils.d("loginAnonymous");
        if (!checkNetwork()) {
            return;
        }
        view.resetState();
        view.hideView();
        loginInfo.setAccountType(1);
        EventBus2.getDefault().post("doLoginAnonymous");
    }

    /**
     * Applies the view changes for leaving the current stage, then advances and clamps. From stage
     * 2 nothing changes on screen: step becomes 3 and is clamped back to 2.
     */
    @Override
    public void nextStep() {
        switch (step) {
            case 0:
                view.setButtonColor(View.GONE);
                view.setStateCode(View.VISIBLE);
                view.setInputLimit(View.GONE);
                view.hideViewAt(View.VISIBLE);
                break;
            case 1:
                view.setStateCode(View.GONE);
                view.setLoginButtonState(View.VISIBLE);
                break;
        }
        step += 1;
        if (step > 2) {
            step = 2;
        } else if (step < 0) {
            step = 0;
        }
    }

    /**
     * Mirror of nextStep: it undoes stage 1 or 2, then steps back. From 0 there is no view change,
     * and -1 is clamped to 0.
     */
    @Override
    public void previousStep() {
        switch (step) {
            case 1:
                view.setButtonColor(View.VISIBLE);
                view.setStateCode(View.GONE);
                view.setInputLimit(View.GONE);
                view.hideViewAt(View.GONE);
                view.showErrorCode(View.VISIBLE);
                break;
            case 2:
                view.setStateCode(View.VISIBLE);
                view.setLoginButtonState(View.GONE);
                break;
        }
        step -= 1;
        if (step > 2) {
            step = 2;
        } else if (step < 0) {
            step = 0;
        }
    }

    /**
     * Delivered on the main thread per the annotation; it restores the view and clears typed
     * input.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAccountSuccess() {
        view.showError();
        view.clearInput();
    }

    /**
     * The work runs through handler. It restores the view and re-enables the button before
     * reporting. Connectivity is checked again first, so an offline failure shows the
     * not-connected toast whatever the code is. Otherwise codes 1101, 1102, 1105 and 1106 map to
     * toasts on the host context, and any other code shows none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAccountFail(final UserInfo2 userInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.showError();
                view.enableButton();
                if (!HttpClient.getInstance(activity).isNetworkAvailable()) {
                    Toast.makeText(activity, R.string.not_connected, Toast.LENGTH_SHORT).show();
                } else {
                    int code = userInfo.getCode();
                    switch (code) {
                        case 1101:
                            Toast.makeText(TrackSDK.getHostContext(), "account not exists", Toast.LENGTH_LONG).show();
                            break;
                        case 1102:
                            Toast.makeText(TrackSDK.getHostContext(), "wrong account name or password", Toast.LENGTH_LONG).show();
                            break;
                        case 1105:
                            Toast.makeText(TrackSDK.getHostContext(), "email already exist", Toast.LENGTH_LONG).show();
                            break;
                        case 1106:
                            Toast.makeText(TrackSDK.getHostContext(), "account logout fail", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Shows the not-connected toast on failure, so callers only need to return.
     */
    private boolean checkNetwork() {
        if (!HttpClient.getInstance(activity).isNetworkAvailable()) {
            Toast.makeText(activity, R.string.not_connected, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Only request code 0x01C8, used by saveScreenshot, is handled. The capture is retried without
     * reading grantResults.
     */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0x01C8) {
            saveScreenshot(false);
        }
    }
}
