/*
 * A user-center screen for an SDK account: it shows which third-party or email identity the
 * current account is bound to, and lets the user bind Google, Facebook, Twitter, Line or email,
 * log out, or switch accounts. Binding state comes from a JSON string cached in preferences, or
 * from OAuthManager when nothing is cached, and drives which login rows are visible, masked and
 * clickable. Sign-in results come back through platformListener and are forwarded to the rest of
 * the SDK as tagged EventBus2 posts. The activity registers with EventBus2 in onCreate and
 * unregisters in onDestroy. Its @Subscribe methods receive the SDK's replies (login success or
 * failure, logout, account change, email bound) on the main thread.
 */
package com.evlato.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.widget.LoginButton;
import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.quanorix.firebaselib.data.bean.Platform;
import com.quanorix.firebaselib.exception.LoginException;
import com.quanorix.firebaselib.listener.PlatformActionListener;
import com.quanorix.firebaselib.login.FacebookLoginer;
import com.quanorix.firebaselib.login.GoogleLoginer;
import com.quanorix.firebaselib.login.LineLoginer;
import com.quanorix.firebaselib.login.TwitterLoginer;
import com.evlato.sdk.R;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.account.AccountIdentity;
import com.evlato.sdk.account.UserInfo2;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.ui.widget.dialog.LogoutDialog;
import com.evlato.sdk.ui.widget.loginv2.LoginEventUtil;
import com.evlato.sdk.utils.DensityUtils;
import com.braletor.engine_common.utils.LogUtils;
import com.evlato.sdk.utils.FontUtils;
import com.evlato.sdk.utils.SystemBarUtils;
import com.evlato.sdk.utils.ValidateUtils;
import com.evlato.sdk.utils.DrawableUtils;
import com.evlato.sdk.utils.PrefsUtils;
import com.evlato.sdk.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdUserCenterV2Activity extends Activity {

    /**
     * Taken from TrackSDK when available, so these instances can outlive this activity; onDestroy
     * detaches platformListener from them for that reason.
     */
    private GoogleLoginer googleLoginer;
    private FacebookLoginer facebookLoginer;
    /**
     * lineLoginer is never assigned in this class, so every null-guarded Line branch below is
     * skipped unless something else sets this field.
     */
    private TwitterLoginer twitterLoginer;
    private LineLoginer lineLoginer;

    private LinearLayout commonLoginContainer,customLoginContainer, emailLoginContainer, bindLoginContainer;

    private RelativeLayout googleLoginLayout, facebookLoginLayout, twitterLoginLayout, lineLoginLayout;

    private TextView googleUsernameView, facebookUsernameView, twitterUsernameView, lineUsernameView, emailUsernameView;
    private TextView googleBindStateView, facebookBindStateView, twitterBindStateView
            , lineBindStateView, emailBindStateView;
    private ProgressBar loadingBar;
    /**
     * Looked up only when Facebook is not already bound. Clicking the Facebook row forwards the
     * click to this widget instead of calling facebookLoginer directly.
     */
    private LoginButton facebookLoginButton;
    /**
     * Checked means the mobile-bind prompt stays enabled. The preference stores the inverse, so
     * checked writes "mobile_bind_no_propmt" = false.
     */
    private CheckBox bindStateCheckBox;
    /**
     * A single dialog instance shared by the account-change prompt and the login-error prompt.
     * Each use replaces its text and listeners.
     */
    private LogoutDialog confirmDialog;
    private TextView logoutView, userNameView, bindHintView;
    /**
     * Used to hop back to the main thread from loginer callbacks, which may arrive on other
     * threads.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Records the platform of the most recent sign-in attempt; each row click sets its type before
     * signing in. loginAccountFail reads it to decide which loginer to sign out, and OnComplete
     * fills and posts the same object.
     */
    private final UserInfo2 accountInfo = new UserInfo2();
    private ImageView userLogoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("LogUtils", "ThirdUserCenterActivity:onCreate");
        // Registered before any view setup, so the @Subscribe methods below can receive events as
        // soon as the activity exists.
        EventBus2.getDefault().register(this);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28+ the window is kept out of display cutout areas. Older versions have no
            // such attribute, so the window attributes are left as they are.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
        getWindow().setAttributes(lp);

        // The layout is picked once from the orientation at creation time. Both layouts must
        // provide every id looked up in initViews.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.layout_jk_third_usercenter_land_v2);
        } else {
            setContentView(R.layout.layout_jk_third_usercenter_por_v2);
        }

        userLogoView = findViewById(R.id.jk_user_logo);

        String hideGameLogo = ConfigManager.getInstance().getConfig("hide_logo");
        // Only the exact config value "1" switches to the light background; an empty or missing
        // value keeps the layout's default. The game logo replaces the user logo only when that
        // drawable resource can be found.
        if (!TextUtils.isEmpty(hideGameLogo) && hideGameLogo.equals("1")) {
            findViewById(R.id.root_contain).setBackgroundColor(getResources().getColor(R.color.cardview_light_background));
            if (DrawableUtils.getDrawableSafe(this, "game_login_logo") != null) {
                userLogoView.setImageDrawable(DrawableUtils.getDrawableSafe(this, "game_login_logo"));
            }
        }
        // initViews runs before initLoginers. This is fine because the row click listeners read
        // the loginer fields only when clicked, not when attached.
        initViews();
        initLoginers();

        findViewById(R.id.jk_user_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //logout
        logoutView = findViewById(R.id.jk_user_logout);
        logoutView.setTypeface(FontUtils.getTypeface(this));
        logoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The logout confirmation itself is not shown here. A string event is posted and
                // handled elsewhere; the actual sign-out happens later in logoutSumbit when the
                // SDK posts back.
                EventBus2.getDefault().post("showLogoutView");
            }
        });

        TextView bindHint = findViewById(R.id.jk_user_bind_hint);
        bindHint.setTypeface(FontUtils.getTypeface(this));
        TextView getHelpView = findViewById(R.id.jk_user_get_help);
        getHelpView.setTypeface(FontUtils.getTypeface(this));
        findViewById(R.id.jk_user_get_help).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus2.getDefault().post("showHelpView");
            }
        });
    }

    /**
     * Reuses the SDK-wide Google, Facebook and Twitter loginers when they exist, so sign-in state is
     * shared with the rest of the SDK. Otherwise it falls back to fresh instances. Only these three
     * get platformListener attached.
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
        twitterLoginer = TrackSDK.getTwitterLoginer() != null ? TrackSDK.getTwitterLoginer() : new TwitterLoginer();

        googleLoginer.setPlatformActionListener(platformListener);
        facebookLoginer.setPlatformActionListener(platformListener);
        twitterLoginer.setPlatformActionListener(platformListener);
    }

    private void initViews() {
        userNameView = findViewById(R.id.jk_user_name);
        bindHintView = findViewById(R.id.jk_user_bind_hint);
        commonLoginContainer = findViewById(R.id.jk_login_container_common);
        customLoginContainer = findViewById(R.id.jk_login_container_custom);
        emailLoginContainer = findViewById(R.id.jk_login_container_email);
        bindLoginContainer = findViewById(R.id.jk_login_container_bind);
        googleLoginLayout = findViewById(R.id.jk_btn_login_google);
        facebookLoginLayout = findViewById(R.id.jk_btn_login_facebook);
        twitterLoginLayout = findViewById(R.id.jk_btn_login_twitter);
        lineLoginLayout = findViewById(R.id.jk_btn_login_line);

        googleUsernameView = findViewById(R.id.jk_login_google_username);
        facebookUsernameView = findViewById(R.id.jk_login_facebook_username);
        twitterUsernameView = findViewById(R.id.jk_login_twitter_username);
        lineUsernameView = findViewById(R.id.jk_login_line_username);
        emailUsernameView = findViewById(R.id.jk_login_email_username);

        bindStateCheckBox = findViewById(R.id.jk_cb_account_bind_state);
        googleBindStateView = findViewById(R.id.jk_login_google_bind_state);
        facebookBindStateView = findViewById(R.id.jk_login_facebook_bind_state);
        twitterBindStateView = findViewById(R.id.jk_login_twitter_bind_state);
        lineBindStateView = findViewById(R.id.jk_login_line_bind_state);
        emailBindStateView = findViewById(R.id.jk_login_email_bind_state);

        loadThirdLoginState(PrefsUtils.getString(this, "third_login_info"));

        boolean isCheck = !PrefsUtils.getBoolean(this, "mobile_bind_no_propmt");
        if (isCheck) {
            bindStateCheckBox.setChecked(true);
        } else {
            bindStateCheckBox.setChecked(false);
        }
        bindStateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {//checked
                    PrefsUtils.putBoolean(ThirdUserCenterV2Activity.this, "mobile_bind_no_propmt", false);
                } else {
                    PrefsUtils.putBoolean(ThirdUserCenterV2Activity.this, "mobile_bind_no_propmt", true);
                }
            }
        });
    }

    /**
     * Derives the binding state and rewrites row visibility, text and click handlers. A non-empty
     * JSON string wins; otherwise OAuthManager's current account is used, and only that path fills
     * email. If the JSON fails to parse, the id stays -1 and the name stays empty, so no row is
     * changed or marked bound; every row just gets a fresh click listener. A missing
     * "third_login_account_id" key yields 0 from optInt, which also falls to default. Each call
     * adds listeners again, replacing the previous ones on the same views.
     */
    private void loadThirdLoginState(String loginStateStr) {
        int thirdloginAccountID = -1;
        String thirdloginAccountName = "";
        String email = "";

        if (!TextUtils.isEmpty(loginStateStr)) {
            try {
                JSONObject json = new JSONObject(loginStateStr);
                thirdloginAccountID = json.optInt("third_login_account_id");
                thirdloginAccountName = json.optString("third_login_account_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            thirdloginAccountID = OAuthManager.getAccountInfo().getAccountType();
            thirdloginAccountName = OAuthManager.getAccountInfo().getAccountName();
            email = OAuthManager.getAccountInfo().getEmail();
        }

        // account types: 4 email, 6 Facebook, 10003 Twitter, 10004 Line, 10005 Google
        switch (thirdloginAccountID) {
            case 10003:
                userNameView.setText(thirdloginAccountName);
                emailLoginContainer.setVisibility(View.GONE);
                bindLoginContainer.setVisibility(View.GONE);

                lineLoginLayout.setVisibility(View.GONE);
                commonLoginContainer.setVisibility(View.GONE);
                break;

            case 10004:
                userNameView.setText(thirdloginAccountName);
                emailLoginContainer.setVisibility(View.GONE);
                bindLoginContainer.setVisibility(View.GONE);

                twitterLoginLayout.setVisibility(View.GONE);
                commonLoginContainer.setVisibility(View.GONE);
                break;
            case 10005:
                userNameView.setText(thirdloginAccountName);
                emailLoginContainer.setVisibility(View.GONE);
                bindLoginContainer.setVisibility(View.GONE);

                facebookLoginLayout.setVisibility(View.GONE);
                customLoginContainer.setVisibility(View.GONE);
                break;
            // Email accounts see only the email container and the unbind hint. The email row
            // becomes bound only if email is non-empty, which only the OAuthManager path supplies.
            case 4:
                userNameView.setText(thirdloginAccountName);

                emailLoginContainer.setVisibility(View.VISIBLE);
                commonLoginContainer.setVisibility(View.GONE);
                customLoginContainer.setVisibility(View.GONE);
                bindLoginContainer.setVisibility(View.GONE);
                bindHintView.setText(R.string.unbind_email_hint);
                break;
            case 6:
                userNameView.setText(thirdloginAccountName);
                emailLoginContainer.setVisibility(View.GONE);
                bindLoginContainer.setVisibility(View.GONE);

                googleLoginLayout.setVisibility(View.GONE);
                customLoginContainer.setVisibility(View.GONE);
                break;
            case 1:
                commonLoginContainer.setVisibility(View.VISIBLE);
                emailLoginContainer.setVisibility(View.GONE);
                twitterLoginLayout.setVisibility(View.GONE);
                lineLoginLayout.setVisibility(View.GONE);
                bindLoginContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // An empty email leaves the row clickable to start binding. A non-empty one is masked,
        // marked bound and made non-clickable, and the hint text is replaced.
        if (!TextUtils.isEmpty(email)) {
            emailUsernameView.setText(ValidateUtils.maskAccount(email));
            emailBindStateView.setText(R.string.jk_str_binded);
            emailLoginContainer.setClickable(false);
            bindHintView.setText(R.string.binded_email_hint);
        } else {
            emailLoginContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startEmailBind();
                }
            });
        }

        // Example: cached JSON {"third_login_account_id":10005,"third_login_account_name":"n"}
        // hides the email, bind, Facebook and custom views in the switch. This block then masks
        // "n" into both the Google row and the header and disables the row. With the same id but
        // an empty name, the row stays clickable.
        if (thirdloginAccountID == 10005 && !TextUtils.isEmpty(thirdloginAccountName)) {
            googleLoginLayout.setClickable(false);
            googleUsernameView.setText(ValidateUtils.maskAccount(thirdloginAccountName));
            userNameView.setText(ValidateUtils.maskAccount(thirdloginAccountName));
            googleBindStateView.setText(R.string.jk_str_binded);

        } else {
            googleLoginLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.i("LogUtils", "mGoogleLoginLayout:click:" + googleLoginer);
                    // The click event is reported even when googleLoginer is null; only the
                    // account type and sign-in are skipped.
                    LoginEventUtil.reportEvent(LoginEventUtil.Eve.GOOGLE_LOGIN);
                    if (googleLoginer != null) {
                        // The type is recorded before signIn so that loginAccountFail can sign out
                        // the right platform if the server later rejects the login.
                        accountInfo.setAccountType(10005);
                        googleLoginer.signIn(ThirdUserCenterV2Activity.this);
                    }
                }
            });
        }

        if (thirdloginAccountID == 6 && !TextUtils.isEmpty(thirdloginAccountName)) {
            facebookLoginLayout.setClickable(false);
            facebookUsernameView.setText(ValidateUtils.maskAccount(thirdloginAccountName));
            userNameView.setText(ValidateUtils.maskAccount(thirdloginAccountName));
            facebookBindStateView.setText(R.string.jk_str_binded);
        } else {
            facebookLoginButton = findViewById(R.id.jk_login_facebook_btn);
            facebookLoginLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginEventUtil.reportEvent(LoginEventUtil.Eve.FACEBOOK_LOGIN);
                    if (facebookLoginer != null) {
                        accountInfo.setAccountType(6);
                        // Facebook sign-in is started by the LoginButton widget. facebookLoginer
                        // is checked only as a gate and receives the result through
                        // onActivityResult.
                        facebookLoginButton.performClick();
                    }
                }
            });
        }
        if (thirdloginAccountID == 10003 && !TextUtils.isEmpty(thirdloginAccountName)) {
            twitterLoginLayout.setClickable(false);
            twitterUsernameView.setText(ValidateUtils.maskAccount(thirdloginAccountName));
            userNameView.setText(ValidateUtils.maskAccount(thirdloginAccountName));
            twitterBindStateView.setText(R.string.jk_str_binded);
        } else {
            twitterLoginLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.i("LogUtils", "mTwitterLoginLayout:click:" + twitterLoginer);
                    LoginEventUtil.reportEvent(LoginEventUtil.Eve.TWITTER_LOGIN);
                    if (twitterLoginer != null) {
                        accountInfo.setAccountType(10003);
                        twitterLoginer.signIn(ThirdUserCenterV2Activity.this);
                    }
                }
            });
        }
        if (thirdloginAccountID == 10004 && !TextUtils.isEmpty(thirdloginAccountName)) {
            lineLoginLayout.setClickable(false);
            lineUsernameView.setText(ValidateUtils.maskAccount(thirdloginAccountName));
            userNameView.setText(ValidateUtils.maskAccount(thirdloginAccountName));
            lineBindStateView.setText(R.string.jk_str_binded);
        } else {
            lineLoginLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LoginEventUtil.reportEvent(LoginEventUtil.Eve.LINE_LOGIN);
                    if (lineLoginer != null) {
                        accountInfo.setAccountType(10004);
                        lineLoginer.signIn(ThirdUserCenterV2Activity.this);
                    }
                }
            });
        }
    }

    private void startEmailBind() {
        // Delegates to OAuthManager's dialog; on success the SDK is expected to post back to
        // bindEmailSuccess.
        OAuthManager.getInstance(this).showDialog(this, 6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("LogUtils", "ThirdUserCenterActivity: onActivityResult " + requestCode);
        // Every request code is offered to every loginer, and each must ignore codes that are not
        // its own. Separate try blocks keep a throw from one loginer from stopping delivery to the
        // others or to the EventBus event.
        try {
            if (googleLoginer != null) {
                googleLoginer.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable e) {
            Log.i("LogUtils", "GoogleLogin onError");
        }

        try {
            if (facebookLoginer != null) {
                facebookLoginer.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable e) {
            Log.i("LogUtils", "FacebookLogin onError");
        }
        try {
            if (twitterLoginer != null) {
                twitterLoginer.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable e) {
            Log.i("LogUtils", "TwitterLogin onError");
        }
        try {
            if (lineLoginer != null) {
                lineLoginer.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable e) {
            Log.i("LogUtils", "LineLogin onError");
        }
        // After the loginers, the raw result is rebroadcast on the common EventBus under id -9
        // with all three values.
        EventBus.getInstance().fireEvent(-9, new ActivityResult(requestCode, resultCode, data));
    }

    /**
     * The first call adds a 30dp centered ProgressBar on top of the window content; later calls
     * only make it visible again. Immersive mode is reapplied first when a navigation bar is
     * present.
     */
    public void showLoading() {
        if (SystemBarUtils.hasNavigationBar()) {
            SystemBarUtils.applyImmersiveMode(getWindow());
        }
        if (loadingBar == null) {
            int pbSize = DensityUtils.dp2px(this, 30.0F);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pbSize, pbSize);
            params.gravity = Gravity.CENTER;
            loadingBar = new ProgressBar(this);
            getWindow().addContentView(loadingBar, params);
        } else {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAccountSuccess() {
        Log.i("LogUtils", "ThirdUserCenterActivity-->loginAccountSuccess");
        // The success path hides the loading bar shown by OnComplete.
        logoutView.setVisibility(View.VISIBLE);
        hideLoading();

        // The completion event follows OAuthManager's account type, not accountInfo. Types outside
        // the four platforms report nothing.
        switch (OAuthManager.getAccountInfo().getAccountType()) {
            case 10005:
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.GOOGLE_LOGIN_COMPLETE);
                break;
            case 6:
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.FACEBOOK_LOGIN_COMPLETE);
                break;
            case 10003:
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.TWITTER_LOGIN_COMPLETE);
                break;
            case 10004:
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.LINE_LOGIN_COMPLETE);
                break;
            default:
                break;
        }

        List<AccountIdentity> loginAccountNamesFromServer = OAuthManager.getAccountList();
        // Each server identity overwrites "third_login_info" and re-runs loadThirdLoginState, so
        // the last entry in the list is what stays cached. The view state reflects the cumulative
        // effect of all the calls. An empty or null list leaves both the cache and the views
        // unchanged.
        if (loginAccountNamesFromServer != null && loginAccountNamesFromServer.size() != 0) {
            for (AccountIdentity accountIdentity : loginAccountNamesFromServer) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("third_login_account_id", accountIdentity.getAccountType());
                    jsonObject.put("third_login_account_name", accountIdentity.getAccountName());
                    PrefsUtils.putString(ThirdUserCenterV2Activity.this, "third_login_info", jsonObject.toString());
                    loadThirdLoginState(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.e("LogUtils", "ThirdUserCenterActivity  loginAccountNamesFromServer is empty");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAccountFail(final UserInfo2 userInfo) {
        LogUtils.d("ThirdUserCenterActivity-->loginAccountFail");
        // Posted to the handler even though the subscription already runs on the main thread.
        // Hiding the loading bar and signing out happen after the current event finishes
        // dispatching.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                hideLoading();
                Toast.makeText(ThirdUserCenterV2Activity.this, R.string.error_login_fail, Toast.LENGTH_SHORT).show();

                // Only the loginer matching the last attempted type is signed out. If no row was
                // clicked, accountInfo's type was never set here and no loginer is signed out.
                if (accountInfo.getAccountType() == 10005 && googleLoginer != null) {
                    googleLoginer.signOut(ThirdUserCenterV2Activity.this);
                }
                if (accountInfo.getAccountType() == 6 && facebookLoginer != null) {
                    facebookLoginer.signOut(ThirdUserCenterV2Activity.this);
                }
                if (accountInfo.getAccountType() == 10003 && twitterLoginer != null) {
                    twitterLoginer.signOut(ThirdUserCenterV2Activity.this);
                }
                if (accountInfo.getAccountType() == 10004 && lineLoginer != null) {
                    lineLoginer.signOut(ThirdUserCenterV2Activity.this);
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutSumbit() {
        Log.i("LogUtils", "ThirdUserCenterActivity---->logoutSumbit");
        // Without a network nothing is signed out and no loading is shown. The user stays logged
        // in and only a toast appears.
        if (!HttpClient.getInstance(this).isNetworkAvailable()) {
            ToastUtils.showToast(this, R.string.not_connected);
            return;
        }
        // Every local loginer is signed out before "logout" is posted. The loading bar stays up
        // until logoutSuccess finishes the activity.
        showLoading();
        if (facebookLoginer != null) {
            facebookLoginer.signOut(this);
        }
        if (googleLoginer != null) {
            googleLoginer.signOut(this);
        }
        if (twitterLoginer != null) {
            twitterLoginer.signOut(this);
        }
        if (lineLoginer != null) {
            lineLoginer.signOut(this);
        }
        EventBus2.getDefault().post("logout");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutSuccess() {
        Log.i("LogUtils", "ThirdUserCenterActivity---->logoutSuccess");
        finish();
    }

    /**
     * Receives results from every loginer that has it attached. OnComplete and onError can arrive
     * off the main thread, so UI work is posted to mainHandler.
     */
    PlatformActionListener platformListener = new PlatformActionListener() {

        @Override
        public void OnComplete(final Platform platform) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(getClass().getName() + "-->OnComplete:" + platform.toString());
                    showLoading();
                    int accountType;
                    // Maps the platform name to the same account types used elsewhere in this
                    // class. Example: "Twitter" becomes 10003. Any unknown name becomes 0, which
                    // no switch here matches.
                    switch (platform.getName()) {
                        case "Line":
                            accountType = 10004;
                            break;
                        case "Facebook":
                            accountType = 6;
                            break;
                        case "Twitter":
                            accountType = 10003;
                            break;
                        case "Google":
                            accountType = 10005;
                            break;
                        default:
                            accountType = 0;
                            break;
                    }
                    // Fills accountInfo with the platform's user name, open id and token, clears
                    // the real name and sets enabled to false. The chained result is posted under
                    // the "loginThirdAccount" tag; the reply comes back as loginAccountSuccess or
                    // loginAccountFail.
                    EventBus2.getDefault().post(
                            accountInfo.setNickName(platform.getUserName()).
                                    setOtherOpenId(platform.getOpenId()).
                                    setOtherToken(platform.getToken()).
                                    setAccountType(accountType).
                                    setRealName("").setEnabled(false)
                            , "loginThirdAccount");
                }
            });
        }

        @Override
        public void onCancel(Platform platform) {
            // Cancellation only logs. Nothing here hides loading or resets accountInfo, and
            // loading is shown only by OnComplete.
            LogUtils.i("onCancel(" + platform.getName() + ")");
        }

        @Override
        public void onError(Platform platform, LoginException throwable) {
            LogUtils.i("ThirdUserCenter:onError(" + platform.getName() + ")" + throwable.getMessage());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The error dialog's single button is what hides the loading bar, if it is
                    // showing.
                    showLoginErrorDialog();
                }
            });
        }
    };

    /**
     * The SDK asks whether to switch to a different existing account for the identity just signed
     * in. Confirming posts the same userInfo under "accoutChangeSumbit". Cancelling resets
     * OAuthManager's current account to type 1 with the default name and signs out only the
     * loginer for userInfo's type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isAccoutChangeShow(final UserInfo2 userInfo) {
        LogUtils.d("ThirdUserCenterActivity---->userInfo:");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (confirmDialog == null) {
                    confirmDialog = new LogoutDialog(ThirdUserCenterV2Activity.this);
                }
                if (!confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                // Facebook and Google get specific texts; every other type, including Twitter and
                // Line, gets the generic tip.
                if (userInfo.getAccountType() == 6) {
                    confirmDialog.setContentText(R.string.bind_change_facebook);
                } else if (userInfo.getAccountType() == 10005) {
                    confirmDialog.setContentText(R.string.bind_change_google);
                } else {
                    confirmDialog.setContentText(R.string.bind_change_tip);
                }
                confirmDialog.setButtonTexts(R.string.logout_cancle, R.string.logout_sumbit);
                confirmDialog.show();
                // Listeners are set after show(). This works because the dialog reads them only
                // when a button is clicked, and they replace any listeners left by
                // showLoginErrorDialog.
                confirmDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginEventUtil.reportEvent(LoginEventUtil.Eve.HISTORY_ACCOUNT_CHANGE);
                        EventBus2.getDefault().post(userInfo, "accoutChangeSumbit");
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OAuthManager.getAccountInfo().setAccountType(1);
                        OAuthManager.getAccountInfo().setAccountName(getString(R.string.default_username));

                        if (userInfo.getAccountType() == 6 && facebookLoginer != null) {
                            facebookLoginer.signOut(ThirdUserCenterV2Activity.this);
                        }
                        if (userInfo.getAccountType() == 10005 && googleLoginer != null) {
                            googleLoginer.signOut(ThirdUserCenterV2Activity.this);
                        }
                        if (userInfo.getAccountType() == 10004 && lineLoginer != null) {
                            lineLoginer.signOut(ThirdUserCenterV2Activity.this);
                        }
                        if (userInfo.getAccountType() == 10003 && twitterLoginer != null) {
                            twitterLoginer.signOut(ThirdUserCenterV2Activity.this);
                        }

                        hideLoading();
                        confirmDialog.dismiss();
                    }
                });
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.HISTORY_ACCOUNT_SHOW);
            }
        });
    }

    private void showLoginErrorDialog() {
        if (confirmDialog == null) {
            confirmDialog = new LogoutDialog(this);
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        // Uses single-button mode on the shared dialog, and its listener dismisses the dialog and
        // hides loading.
        confirmDialog.setContentText(R.string.login_third_error).setSingleButtonText(R.string.logout_sumbit).show();
        confirmDialog.setSingleButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLoading();
                confirmDialog.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindEmailSuccess() {
        // Reads the email from OAuthManager at event time, so the bind must already be stored
        // there when this event arrives.
        String email = OAuthManager.getAccountInfo().getEmail();
        String maskedEmail = ValidateUtils.maskAccount(email);

        emailUsernameView.setText(maskedEmail);
        emailBindStateView.setText(R.string.jk_str_binded);
        // Making the row non-clickable blocks a second bind attempt.
        emailLoginContainer.setClickable(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("LogUtils", "ThirdUserCenterActivity onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("LogUtils", "ThirdUserCenterActivity onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops further events from reaching a destroyed activity.
        EventBus2.getDefault().unregister(ThirdUserCenterV2Activity.this);
        // The loginers may be shared SDK-wide instances from TrackSDK. Removing platformListener
        // keeps them from calling back into this destroyed activity or holding a reference to it.
        if (facebookLoginer != null) {
            facebookLoginer.removePlatformActionListener(platformListener);
        }
        if (googleLoginer != null) {
            googleLoginer.removePlatformActionListener(platformListener);
        }
        if (twitterLoginer != null) {
            twitterLoginer.removePlatformActionListener(platformListener);
        }
        if (lineLoginer != null) {
            lineLoginer.removePlatformActionListener(platformListener);
        }
        Log.i("LogUtils", "ThirdUserCenterActivity unregister");
    }
}
