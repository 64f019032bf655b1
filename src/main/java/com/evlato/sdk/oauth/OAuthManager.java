/*
 * Keeps the SDK's login session. At startup it restores a saved session from preferences and sends
 * activation or app-initialization reports. It then runs guest, account, third-party and token
 * logins, logout, email operations and A/B-test queries over HTTP. Each login path writes its
 * result into the shared static accountInfo through saveAccount. saveOauthData then persists
 * oauthData as JSON under the "oauth" key, and onLoginSuccess announces the login on EventBus2.
 * Methods marked @Subscribe are run on the main thread when matching objects are posted to
 * EventBus2. Token validity is kept as an absolute Unix-seconds deadline under
 * "TOKEN_SURVIVAL_TIME".
 */
package com.evlato.sdk.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.quanorix.firebaselib.login.FacebookLoginer;
import com.quanorix.firebaselib.login.GoogleLoginer;
import com.quanorix.firebaselib.login.TwitterLoginer;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.account.AccessTokenRequest;
import com.evlato.sdk.account.AccountIdentity;
import com.evlato.sdk.account.AccountListResponse;
import com.evlato.sdk.account.AnonymousAccount;
import com.evlato.sdk.account.AppInfo;
import com.evlato.sdk.account.AppsFlyerRequest;
import com.evlato.sdk.account.EmailAccountRequest;
import com.evlato.sdk.account.GuestUser;
import com.evlato.sdk.account.PlatformLoginRequest;
import com.evlato.sdk.account.UserInfo2;
import com.evlato.sdk.api.ApiClient;
import com.evlato.sdk.api.ApiUrls;
import com.evlato.sdk.config2.SdkConfig2;
import com.evlato.sdk.event.EventManager;
import com.evlato.sdk.event.model.GameEventReport;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.eventbus.ThreadMode;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evlato.sdk.network.HttpCallback;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.network.Request2;
import com.evlato.sdk.provider.RoleProvider;
import com.evlato.sdk.report.model.ApiResponse;
import com.evlato.sdk.ui.activity.WebBrowsingActivity;
import com.evlato.sdk.ui.activity.WebViewActivity;
import com.evlato.sdk.utils.AppInstaller;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.JsonUtils2;
import com.braletor.engine_common.utils.LogUtils;
import com.evlato.sdk.utils.PrefsUtils;
import com.evlato.sdk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. Its state is split between instance fields and static fields, so static
 * data such as oauthData and accountInfo can be read without the instance.
 */
public class OAuthManager {
    /**
     * Created by the first getInstance call and reused after that.
     */
    private static OAuthManager instance;
    /**
     * Replaced by the accountNames list of a successful third-party login response. It stays null
     * until such a response has arrived.
     */
    private static List<AccountIdentity> accountList; // 账号列表
    private Context context;
    /**
     * One of "guest", "bradedex" or "third". saveOauthData and clearLoginState use it to pick
     * which part of oauthData to update. loadOauthState copies it from the saved mode.
     */
    private String loginType = "guest"; // 当前登录方式
    /**
     * True when the "single" preference equals "1". A failed token login while in guest mode then
     * logs in as a guest again instead of returning to the login screen.
     */
    public boolean singleLogin = false;
    private ApiClient apiClient;// http请求类
    private boolean initPending = true;
    public boolean loggedIn = false; // 用户是否已经登录
    /**
     * Persisted snapshot of known accounts. It holds separate guest, account and third-party
     * lists, plus the mode of the last login. It is serialized whole under the "oauth" preference.
     */
    public static AccountListResponse oauthData = new AccountListResponse(); // 用户登录信息
    /**
     * init prefixes this with the app package, so "file" becomes e.g. "com.example.game_file".
     */
    public static String fileNamePrefix = "file";
    public static String extraInfo = "";
    /**
     * Used by saveLoginResponse to encrypt the account password before it is stored.
     */
    public static CryptoUtils cipher; // 公约加密器
    /**
     * The single mutable record of the current account. Every login, logout and clear path
     * overwrites its fields. getAccountInfo returns this same object, so holders see later
     * changes.
     */
    private static final UserInfo2 accountInfo = new UserInfo2(); // 用户信息
    private Gson gson;
    /**
     * Login source carried into the loginSuccess event as sourceType. -1 means none.
     * doLoginAnonymous(Integer) sets it, and it is reset to -1 after each successful login.
     */
    private int pendingLoginType = -1;
    /**
     * Replaced on every requestAbTestVersions call and posted back to subscribers with the server
     * text.
     */
    private ApiResponse<Object> abTestResponse;

    private OAuthManager(Context context) {
        // The application context is kept because the singleton outlives any Activity whose
        // context is passed in.
        this.context = context.getApplicationContext();
        apiClient = com.evlato.sdk.api.ApiClient.getInstance(this.context);
        init();
    }

    public static List<AccountIdentity> getAccountList() {
        return accountList;
    }

    /**
     * Only the context of the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static OAuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new OAuthManager(context);
        }
        return instance;
    }

    private void init() {
        String singleLoginStr= PrefsUtils.getString(context,"single");
        EventBus2.getDefault().register(this);
        singleLogin = singleLoginStr != null && singleLoginStr.equals("1");
        gson = JsonUtils2.getGson();
        // The same cipher is used later to encrypt passwords in saveLoginResponse.
        cipher = new CryptoUtils("CIPHER_KEY_PLACEHOLDER");
        fileNamePrefix = DeviceInfo.getAppPackage()+"_"+fileNamePrefix;
        loadOauthState();
        // Records the start time that sendAppInitialization later reports with login step 100001.
        EventManager.setThirdLoginRequestTime(TimeUtils.currentUnixSeconds());
        if (HttpClient.getInstance(context).isNetworkAvailable()) {
            // After a successful activation "isActivation" is true, so later starts go straight to
            // app initialization. Until then activation is retried on each start.
            if (PrefsUtils.getBoolean(context,"isActivation")) {
                sendAppInitialization();
            } else {
                sendActivation();
            }
        }
        // The install report is skipped once AppInstaller.installReported is true.
        if (!AppInstaller.installReported) {
            AppInstaller.reportInstall(context, DeviceInfo.getAppId(), null);
        }
    }

    /**
     * 从本地缓存加载用户登录状态和用户模式
     */
    private void loadOauthState() {
        // A non-empty saved string alone marks the user as logged in. The token's expiry is
        // checked later, in autoLogin.
        String strLoadOauth = loadSavedOauth();
        if (!TextUtils.isEmpty(strLoadOauth)) {
            loggedIn = true;
            oauthData = gson.fromJson(strLoadOauth, AccountListResponse.class);
            // loginType is restored from the saved mode, so later save and clear calls work on the
            // same account list.
            loginType = oauthData.getMode();
        } else {
            loggedIn = false;
        }
    }

    // 自动登录
    public void autoLogin(Activity activity) {
        // Takes the first entry of the list that matches the saved mode and copies its credentials
        // into accountInfo. If the mode matches no branch or the list is empty, accessToken stays
        // "" and the clear path below runs.
        if (loggedIn) {
            String accessToken = "";
            if (oauthData.getMode().equals("guest") && oauthData.getGuests() != null && oauthData.getGuests().size() > 0) {
                loginType = "guest";
                GuestUser guest = oauthData.getGuests().get(0);
                accessToken = guest.getAccessToken();
                accountInfo.setAccountName(guest.getAnonymousName())
                        .setAccountPassword(guest.getAnonymousPassword()).setAccountType(1);
            } else if (oauthData.getMode().equals("bradedex") && oauthData.getUsers() != null && oauthData.getUsers().size() > 0) {
                loginType = "bradedex";
                UserInfo2 user = oauthData.getUsers().get(0);
                accessToken = user.getAccessToken();
                accountInfo.setAccountName(user.getAccountName()).setAccountType(user.getAccountType());
            } else if (oauthData.getMode().equals("third") && oauthData.getThirdUsers() != null && oauthData.getThirdUsers().size() > 0) {
                loginType = "third";
                UserInfo2 user = oauthData.getThirdUsers().get(0);
                accessToken = user.getAccessToken();
                accountInfo.setAccountName(user.getAccountName()).setAccountType(user.getAccountType())
                        .setNickName(user.getNickName()).setOtherOpenId(user.getOtherOpenId());
            }
            // The token is reused only if it is non-empty and the stored deadline is still ahead.
            // Example: a deadline of 12200 with the clock at 12000 leads to loginByToken; at 12300
            // the session is dropped.
            if (!TextUtils.isEmpty(accessToken) && PrefsUtils.getLong(context,"TOKEN_SURVIVAL_TIME") > TimeUtils.currentUnixSeconds()) {
                accountInfo.setAccessToken(accessToken);
                loginByToken(activity);
            } else {
                // Before the login screen (dialog 0) is shown, bind preferences are reset and
                // every third-party provider is signed out. This keeps stale provider sessions
                // from carrying over.
                clearBindInfo();
                signOutAll(activity);
                showDialog(activity, 0);
            }
        } else {
            showDialog(activity, 0);
        }
    }

    /***
     * 显示登录界面
     *
     * @param activity 当前页面
     * @param type     对话框 id
     */
    public void showDialog(Activity activity, int type) {
        // The id travels in the "dialog_id" extra. Within this class 0 opens the login screen and
        // 8 the account-bind prompt.
        Bundle args = new Bundle();
        args.putInt("dialog_id", type);
        WebBrowsingActivity.start(activity, args);
    }

    /**
     * 显示webview
     *
     * @param activity 活动页面
     * @param url      跳转路径
     * @param ratio    屏占比
     */
    public void openWebView(Activity activity, String url, int ratio) {
        Bundle args = new Bundle();
        args.putString("webUrl", url);
        // For an orientation that is neither landscape nor portrait, no "orientation" extra is
        // added.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏 2
            args.putInt("orientation", Configuration.ORIENTATION_LANDSCAPE);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏 1
            args.putInt("orientation", Configuration.ORIENTATION_PORTRAIT);
        }
        // ratio is a percentage; 80 becomes 0.8f here. Integer percentages above 100 give values
        // above 1.
        float _ratio = ratio / (float) 100;
        Log.i("LogUtils", "屏占比：" + _ratio);
        args.putFloat("ratio", _ratio);
        WebViewActivity.start(activity, args);
    }

    /**
     * app初始化
     */
    public void sendAppInitialization() {
        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one. Login step 100001 is sent one second later, with the time recorded
        // in init.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventManager.sendLoginStep(100001, EventManager.getThirdLoginRequestTime());
            }
        }, 1000);
        AccessTokenRequest initQuest = new AccessTokenRequest();
        initQuest.setEventName("app_initialization");
        initQuest.setEventId(111);
        long timeStamp = com.evlato.sdk.utils.TimeUtils.currentUnixSeconds();
        initQuest.setEventTime(timeStamp);
        // Signature input is the app id followed directly by the event time: app id 123 and time
        // 5000 give "1235000". This string is signed with the app key.
        String signature = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timeStamp);
        initQuest.setSignature(com.evlato.sdk.utils.CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), signature).trim());
        initPending = false;
        String json = gson.toJson(initQuest);
        com.evlato.sdk.network.Request2 request = new com.evlato.sdk.network.Request2.RequestBuilder(ApiUrls.appInitUrl).setMethod(SdkConfig2.postMethod).setBody(json).build();
        // On success the redundancy data is stored with type "init", which also sets the SDK
        // channel id. A failure is ignored and nothing retries in this run.
        apiClient.postAppInit(request, new com.evlato.sdk.network.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                saveRedundancyData(response, "init");
            }

            @Override
            public void onFailure(String error, int errorCode) {
            }
        });
    }

    /**
     * Sends activation event 130 with the current accountInfo name and type. On startup these are
     * whatever accountInfo holds at that moment.
     */
    public void sendActivation() {
        GameEventReport gameEventReport = new GameEventReport();
        gameEventReport.setEventId(130);
        gameEventReport.setEventName("activation");
        gameEventReport.setEventTime(TimeUtils.currentUnixSeconds());
        String signature = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(gameEventReport.getEventTime());
        gameEventReport.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), signature).trim());
        gameEventReport.setAccountName(accountInfo.getAccountName());
        gameEventReport.setAccountType(accountInfo.getAccountType());
        String json = gson.toJson(gameEventReport);
        com.evlato.sdk.network.Request2 request = new com.evlato.sdk.network.Request2.RequestBuilder(ApiUrls.deviceActivateUrl)
                .setMethod(SdkConfig2.postMethod).setBody(json).build();
        apiClient.postAppInit(request, new com.evlato.sdk.network.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The activation flag is set only after the server accepts the request. It is
                // immediately followed by the app-initialization request.
                PrefsUtils.putBoolean(context,"isActivation",true);
                sendAppInitialization();
            }

            @Override
            public void onFailure(String error, int errorCode) {
            }
        });
    }

    // 漫游登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doLoginAnonymous() {
        LogUtils.d("doLoginAnonymous");
        // The mode is set to "guest" with type 1 before any request, so saveOauthData later stores
        // the result in the guest list.
        accountInfo.setMode("guest").setAccountType(1);
        loginType = "guest";

        // With no saved guest a new guest account is registered. Otherwise the first saved guest's
        // name and password are loaded into accountInfo, which loginGuest reads.
        if (null == oauthData.getGuests() || oauthData.getGuests().size() == 0) {
            registerGuest();
        } else {
            GuestUser guestUser = oauthData.getGuests().get(0);
            accountInfo.setAccountName(guestUser.getAnonymousName()).setAccountPassword(guestUser.getAnonymousPassword());
            loginGuest();
        }
    }

    /**
     * 注册游客账号
     */
    public void registerGuest() {
        // Register-guest event 101. Its request carries no name or password; the server returns
        // the new guest credentials.
        EventManager.sendSdkLoginRequest(false);
        AnonymousAccount registerGuestRequest = new AnonymousAccount();
        registerGuestRequest.setAccountType(1);
        registerGuestRequest.setEventName("account_register");
        registerGuestRequest.setEventId(101);
        final long currentTime = TimeUtils.currentUnixSeconds();
        registerGuestRequest.setEventTime(currentTime);
        String signature = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(currentTime);
        registerGuestRequest.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), signature).trim());
        String requestBody = gson.toJson(registerGuestRequest);
        Request2 request = new Request2.RequestBuilder(ApiUrls.registerAnonymousUrl).setMethod(SdkConfig2.postMethod).setBody(requestBody).build();
        apiClient.postRegisterAccount(request, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                GuestUser guestUser = gson.fromJson(response, GuestUser.class);
                // expire is added to the time captured before the request was sent: sent at 5000
                // with expire 7200 gives a deadline of 12200.
                long expiresAt = currentTime + guestUser.getExpire();
                PrefsUtils.putLong(context,"TOKEN_SURVIVAL_TIME",expiresAt);
                // saveAccount must run before saveOauthData. saveOauthData builds the guest entry
                // from accountInfo, not from the response.
                saveAccount("guest", 1, guestUser.getAnonymousName(), guestUser.getAnonymousPassword(),
                        guestUser.getAccessToken(), guestUser.getOpenId(), "", "", "");
                saveOauthData();
                postLoginAccountSuccess();
            }

            @Override
            public void onFailure(String error, int errorCode) {
                // Failure is announced twice, as loginAccountFail and as loginFail, so both kinds
                // of listener are told.
                postLoginAccountFail(errorCode, error);
                postLoginFail(errorCode, error);
            }
        });
    }

    // 注册根据账号
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registerAccount(UserInfo2 info) {
        // The plain password stays in accountInfo; only its md5 is sent. saveLoginResponse later
        // replaces it with the cipher-encrypted form.
        accountInfo.setAccountPassword(info.getAccountPassword()).setAccountName(info.getAccountName()).setAccountType(info.getAccountType());
        EventManager.sendSdkLoginRequest(false);
        AccessTokenRequest trackRequest2 = new AccessTokenRequest();
        trackRequest2.setAccountType(info.getAccountType());
        trackRequest2.setAccountName(info.getAccountName());
        trackRequest2.setAccountPassword(CryptoUtils.md5(info.getAccountPassword()));
        trackRequest2.setEventName("account_register");
        trackRequest2.setEventId(101);
        final long time = TimeUtils.currentUnixSeconds();
        trackRequest2.setEventTime(time);
        String signature = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(time);
        trackRequest2.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), signature).trim());
        String json = gson.toJson(trackRequest2);
        Request2 request = new Request2.RequestBuilder(ApiUrls.registerAccountUrl).setMethod(SdkConfig2.postMethod).setBody(json).build();
        apiClient.postDeviceActivate(request, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // saveLoginResponse stores the token deadline and the account and persists
                // oauthData, which triggers the loginSuccess event. loginAccountSuccess follows.
                saveLoginResponse(response);
                postLoginAccountSuccess();
            }

            @Override
            public void onFailure(String error, int errorCode) {
                postLoginAccountFail(errorCode, error);
                postLoginFail(errorCode, error);
            }
        });
    }

    // 账号登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAccount(UserInfo2 info) {
        // Same flow as registerAccount, but with login event 102 and the login URL. The md5 of the
        // password is sent.
        accountInfo.setAccountPassword(info.getAccountPassword()).setAccountName(info.getAccountName()).setAccountType(info.getAccountType());
        EventManager.sendSdkLoginRequest(false);
        AccessTokenRequest trackRequest2 = new AccessTokenRequest();
        trackRequest2.setAccountType(info.getAccountType());
        trackRequest2.setAccountName(info.getAccountName());
        trackRequest2.setAccountPassword(CryptoUtils.md5(info.getAccountPassword()));
        trackRequest2.setEventName("account_login");
        trackRequest2.setEventId(102);
        final long time = TimeUtils.currentUnixSeconds();
        trackRequest2.setEventTime(time);
        String signature = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(time);
        trackRequest2.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), signature).trim());
        String json = gson.toJson(trackRequest2);
        Request2 request = new Request2.RequestBuilder(ApiUrls.loginAccountUrl).setMethod(SdkConfig2.postMethod).setBody(json).build();
        apiClient.postGetApiToken(request, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // 解析并保存登录信息
                saveLoginResponse(response);
                postLoginAccountSuccess();

            }

            @Override
            public void onFailure(String error, int errorCode) {
                postLoginAccountFail(errorCode, error);
                postLoginFail(errorCode, error);
            }
        });
    }

    // 登录第三方账号
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginThirdAccount(final UserInfo2 info) {
        LogUtils.d("loginThirdAccount:");
        // The account name is cleared and the nickname kept, because third-party entries are later
        // matched and removed by nickname, not by name.
        accountInfo.setAccountName(null).setAccountType(info.getAccountType()).setNickName(info.getNickName());
        JsonObject loginInfo = new JsonObject();
        loginInfo.addProperty("access_token", info.getOtherToken());
        loginInfo.addProperty("openid", info.getOtherOpenId());
        loginInfo.addProperty("account_name", info.getNickName());

        PlatformLoginRequest loginRequest = new PlatformLoginRequest();
        loginRequest.setAccountType(info.getAccountType());
        loginRequest.setEventName("account_login");
        loginRequest.setEventId(102);
        final long currentTime = TimeUtils.currentUnixSeconds();
        loginRequest.setEventTime(currentTime);
        String signature = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(currentTime);
        loginRequest.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), signature).trim());

        // A non-empty realName value is parsed as a JSON object and sent in place of the
        // token/openid/name object built above.
        loginRequest.setPlatformLoginInfo(!TextUtils.isEmpty(info.getRealName()) ? gson.fromJson(info.getRealName(), JsonObject.class) : loginInfo);

        String json = gson.toJson(loginRequest);

        // isEnabled selects between the plain third-party login URL and the bind-or-login URL. The
        // bearer header carries whatever token accountInfo holds, which may belong to a current
        // session.
        boolean isThirdLogin = info.isEnabled();
        Log.i("LogUtils", "loginThirdAccount isThirdLogin:" + isThirdLogin);
        String url = isThirdLogin ? ApiUrls.thirdAccountLoginUrl : ApiUrls.thirdAccountBindOrLoginUrl;
        Request2 request = new Request2.RequestBuilder(url).addHeader("Authorization", "Bearer " + accountInfo.getAccessToken())
                .setMethod(SdkConfig2.postMethod).setBody(json).build();

        apiClient.postGetOpenId(request, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Type "" means only the register channel id is updated, not the SDK channel id.
                saveRedundancyData(response, "");
                UserInfo2 userInfo = gson.fromJson(response, UserInfo2.class);
                userInfo.setNickName(info.getNickName());
                userInfo.setMode("third");
                userInfo.setOtherOpenId(info.getOtherOpenId());
                if (userInfo.getAccountNames() != null) {
                    accountList = new ArrayList<>(userInfo.getAccountNames());
                }
                // When the server reports an account change, nothing is saved here. The user
                // object is posted for a choice, and accoutChangeSumbit finishes the login if that
                // choice is submitted.
                if (userInfo.getAccountChanged()){
                    EventBus2.getDefault().post(userInfo.setAccountType(info.getAccountType()),"isAccoutChangeShow");
                }else {
                    // loginType must be "third" before saveLoginResponse, because saveOauthData
                    // reads it to file the account under third-party users.
                    loginType = "third";
                    String json = gson.toJson(userInfo);
                    // The re-serialized object already has mode "third", so saveLoginResponse does
                    // not fall back to "bradedex".
                    saveLoginResponse(json);
                    JSONObject thirdLoginInfo=new JSONObject();
                    try {
                        // Uses the account type and nickname set at the top of this method.
                        // saveLoginResponse keeps the type and takes the nickname from the
                        // response object, which was set to the same value.
                        thirdLoginInfo.put("third_login_account_id",accountInfo.getAccountType());
                        thirdLoginInfo.put("third_login_account_name",accountInfo.getNickName());
                        LogUtils.d("even--loginThirdAccount--loginInfo:"+thirdLoginInfo.toString());
                        PrefsUtils.putString(context,"third_login_info",thirdLoginInfo.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (userInfo.getAccountNames() != null && userInfo.getAccountNames().size() > 0) {
                        // Only identity types 10005 and 6 are recorded, into the bind_google and
                        // bind_facebook preferences with their account names. Other types leave no
                        // record.
                        for (AccountIdentity identity : userInfo.getAccountNames()) {
                            if (identity.getAccountType()==10005) {
                                PrefsUtils.putInt(context, "bind_google", 10005);
                                PrefsUtils.putString(context, "bind_google_name", identity.getAccountName());
                            }
                            if (identity.getAccountType() == 6) {
                                PrefsUtils.putInt(context, "bind_facebook", 6);
                                PrefsUtils.putString(context, "bind_facebook_name", identity.getAccountName());
                            }
                        }
                    }
                    postLoginAccountSuccess();
                }
            }

            @Override
            public void onFailure(String error, int errorCode) {
                postLoginFail(errorCode, error);
                postLoginAccountFail(errorCode, error);
            }
        });
    }

    // 漫游登录
    public void loginGuest() {
        // Reads name and password from accountInfo, so the caller must load them first, as
        // doLoginAnonymous does.
        AnonymousAccount loginRequest = new AnonymousAccount();
        loginRequest.setAnonymousName(accountInfo.getAccountName());
        loginRequest.setAnonymousPassword(accountInfo.getAccountPassword());
        loginRequest.setAccountType(1);
        loginRequest.setEventName("account_login");
        loginRequest.setEventId(102);
        final long time = TimeUtils.currentUnixSeconds();
        loginRequest.setEventTime(time);
        String signature = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(time);
        loginRequest.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), signature).trim());
        String jsonObject = gson.toJson(loginRequest);
        // Login event 102 is sent to the anonymous-login URL. The expiry is based on the time
        // captured here, before sending.
        Request2 request = new Request2.RequestBuilder(ApiUrls.loginAnonymousUrl).setMethod(SdkConfig2.postMethod).setBody(jsonObject.toString()).build();
        EventManager.sendSdkLoginRequest(false); // 登录请求事件埋点
        apiClient.postLoginAnonymous(request, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                saveRedundancyData(response, "");
                UserInfo2 info = gson.fromJson(response, UserInfo2.class);
                long expiresAt = time + info.getExpire();
                PrefsUtils.putLong(context,"TOKEN_SURVIVAL_TIME",expiresAt);
                // Credentials are taken from the first saved guest, not from the response. This
                // needs a non-empty guest list in oauthData.
                GuestUser tempInfo = oauthData.getGuests().get(0);
                saveAccount("guest", 1, tempInfo.getAnonymousName(), tempInfo.getAnonymousPassword(),
                        info.getAccessToken(), info.getOpenId(), "", "", "");
                saveOauthData();
                postLoginAccountSuccess();
                Bundle bundle = new Bundle();
                bundle.putString("login_type", "bradedex");
                // After a guest login a broadcast is sent with login_type "bradedex".
                TrackSDK.postBroadcast("com.bradedex.action.register", bundle);
            }

            @Override
            public void onFailure(String error, int errorCode) {
                // The saved guest list is emptied, so the next doLoginAnonymous registers a new
                // guest instead of retrying these credentials.
                clearOauthBindings(); // 登录失败时清除本地游客记录
                postLoginAccountFail(errorCode, error);
                postLoginFail(errorCode, error);
            }
        });
    }

    // 使用access token登录,来获取openId
    public void loginByToken(Activity activity) {
        // Depends on accountInfo being filled with token, type and name beforehand, as autoLogin
        // does.
        EventManager.sendSdkLoginRequest(false); // 登录请求事件埋点
        AccessTokenRequest request = new AccessTokenRequest();
        request.setAccessToken(accountInfo.getAccessToken());
        request.setAccountType(accountInfo.getAccountType());
        request.setAccountName(accountInfo.getAccountName());
        request.setEventName("account_login");
        request.setEventId(102);
        long time = TimeUtils.currentUnixSeconds();
        request.setEventTime(time);
        String signature = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(time);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), signature).trim());
        String json = gson.toJson(request);
        Request2 httpRequest = new Request2.RequestBuilder(ApiUrls.getOpenIdUrl)
                .addHeader("Authorization", "Bearer " + " " + accountInfo.getAccessToken()).setBody(json).setMethod(SdkConfig2.postMethod).build();
        apiClient.postRegisterAnonymous(httpRequest, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                saveRedundancyData(response, "");
                // The source marker is cleared before onLoginSuccess below, so a token login
                // reports sourceType -1.
                pendingLoginType = -1;
                UserInfo2 info = gson.fromJson(response, UserInfo2.class);
                // Only openId comes from the response; the other fields keep their current
                // accountInfo values. The stored oauth JSON is not rewritten on this path.
                saveAccount(accountInfo.getMode(), accountInfo.getAccountType(), accountInfo.getAccountName(), accountInfo.getAccountPassword(), accountInfo.getAccessToken(),
                        info.getOpenId(), "", accountInfo.getNickName(), accountInfo.getOtherOpenId());
                if (!TextUtils.isEmpty(info.getEmail())) {
                    accountInfo.setEmail(info.getEmail());
                }
                // Called directly because saveOauthData is not used here. Together with
                // postLoginAccountSuccess, listeners get both success events.
                onLoginSuccess(loginType, accountInfo.getAccountName(), accountInfo.getAccountType(), accountInfo.getOpenId(), accountInfo.getAccessToken(), accountInfo.getOtherOpenId());
                postLoginAccountSuccess();
                // The deadline is refreshed only for a positive expire. Otherwise the earlier
                // deadline in preferences stays. Example: expire 3600 at time 9000 gives 12600.
                long expire = info.getExpire();
                if (expire > 0) {
                    PrefsUtils.putLong(context,"TOKEN_SURVIVAL_TIME",TimeUtils.currentUnixSeconds() + expire);
                }
                Bundle bundle = new Bundle();
                bundle.putString("login_type", "bradedex");
                TrackSDK.postBroadcast("com.bradedex.action.register", bundle);
            }

            @Override
            public void onFailure(String error, int errorCode) {
                postLoginAccountFail(errorCode, error);
                postLoginFail(errorCode, error);
                // In single-login guest mode the guest token is blanked, keeping the saved name
                // and password. Then loginGuest runs again, which can succeed because
                // clearGuestLogin leaves one guest entry.
                if (singleLogin && loginType.equals("guest")) { // 单点登录 token失效的情况下
                    postLogoutSuccess(); // 登出成功
                    clearGuestLogin(); // 清除游客登录数据
                    clearBindInfo(); // 清除缓存的绑定信息
                    loginGuest(); // 发起游客账号登录
                } else {
                    // In any other case local state is cleared. Providers are signed out and the
                    // login screen shown only if an Activity was given.
                    clearLoginState();
                    if (activity != null) {
                        signOutAll(activity);
                        showDialog(activity, 0); // 进入登录界面
                    }
                }
            }
        });
    }

    // 登出接口
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout() {
        // Logout event 103 is sent with the current token.
        AccessTokenRequest request = new AccessTokenRequest();
        request.setAccessToken(accountInfo.getAccessToken());
        request.setAccountType(accountInfo.getAccountType());
        request.setAccountName(accountInfo.getAccountName());
        request.setEventName("account_logout");
        request.setEventId(103);
        long time = TimeUtils.currentUnixSeconds();
        request.setEventTime(time);
        String signature = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(time);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), signature).trim());
        String json = gson.toJson(request);
        Request2 httpRequest = new Request2.RequestBuilder(ApiUrls.logoutUrl)
                .addHeader("Authorization", "Bearer " + " " + accountInfo.getAccessToken()).setBody(json).setMethod(SdkConfig2.postMethod).build();
        apiClient.postLogout(httpRequest, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // signOutThirdParty must run before clearLoginState. It reads loginType and the
                // account type, and clearLoginState can reset the type to -1.
                postLogoutAccount(); // 登出服务端
                signOutThirdParty(); // 第三方（google/facebook等）登出
                clearLoginState();
            }

            @Override
            public void onFailure(String error, int errorCode) {
                Log.d("LogUtils", "logout--onFail : " + errorCode);
                // A failed server logout still clears everything locally. It additionally posts
                // loginFail with code -456.
                postLogoutAccount();
                postLoginFail(-456, error);
                signOutThirdParty(); // 第三方（google/facebook等）登出
                clearLoginState();
            }
        });
    }

    private void signOutThirdParty() {
        try {
            // Acts only for third-party logins while a current Activity exists. Types 6, 10005 and
            // 10003 select a provider to sign out; any other type does nothing. Exceptions are
            // swallowed.
            if (loginType.equals("third") && TrackSDK.sCurrentActivity.get() != null) {
                int account_type = accountInfo.getAccountType();
                switch (account_type) {
                    case 6:
                        new FacebookLoginer().signOut(TrackSDK.sCurrentActivity.get());
                        break;
                    case 10005:
                        new GoogleLoginer().signOut(TrackSDK.sCurrentActivity.get());
                        break;
                    case 10003:
                        new TwitterLoginer().signOut(TrackSDK.sCurrentActivity.get());
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveLoginResponse(String response) {
        // Expiry is counted from when the response is handled, not from when the request was sent.
        long time = TimeUtils.currentUnixSeconds();
        UserInfo2 info = gson.fromJson(response, UserInfo2.class);
        long expiresAt = time + info.getExpire();
        PrefsUtils.putLong(context,"TOKEN_SURVIVAL_TIME",expiresAt);
        String password = null;
        // 进行加密保存密码
        try {
            // An empty password stays null. If encryption throws, null is stored as well.
            // saveAccount below also puts the encrypted value into accountInfo.
            if (!TextUtils.isEmpty(accountInfo.getAccountPassword())) {
                password = cipher.encrypt(accountInfo.getAccountPassword());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A response without a mode is treated as "bradedex", and loginType is switched to match,
        // so saveOauthData files it under users.
        if (TextUtils.isEmpty(info.getMode())) {
            info.setMode("bradedex");
            loginType = "bradedex";
        }
        // A missing email is set to "" so an earlier account's email does not stay on the shared
        // record.
        if (!TextUtils.isEmpty(info.getEmail())){
            accountInfo.setEmail(info.getEmail());
        }else {
            accountInfo.setEmail("");
        }
        // Type and name come from accountInfo, as set by the caller. Token, openId, token type,
        // nickname and other openId come from the response.
        saveAccount(info.getMode(), accountInfo.getAccountType(), accountInfo.getAccountName(),
                password, info.getAccessToken(), info.getOpenId(), info.getTokenType(),
                info.getNickName(), info.getOtherOpenId());
        saveOauthData();
    }

    public String loadSavedOauth() {
        // May return null or empty. Callers test it with TextUtils.isEmpty.
        String savedOauth = PrefsUtils.getString(context,"oauth");
        TextUtils.isEmpty(savedOauth);
        return savedOauth;
    }

    /**
     * Files accountInfo under the list chosen by loginType, writes the whole oauthData to "oauth",
     * then fires onLoginSuccess. Any other loginType only persists and fires.
     */
    public void saveOauthData() {
        loggedIn = true;
        if (loginType != null && loginType.equals("guest")) {
            // The guest list is replaced by a one-element list, so only the latest guest is kept.
            List<GuestUser> guestUserList = new LinkedList<>();
            GuestUser guestUser = new GuestUser();
            guestUser.setAccessToken(accountInfo.getAccessToken());
            guestUser.setAnonymousName(accountInfo.getAccountName());
            guestUser.setAnonymousPassword(accountInfo.getAccountPassword());
            guestUserList.add(guestUser);
            oauthData.setGuests(guestUserList);
            oauthData.setMode("guest");
        } else if (loginType != null && loginType.equals("bradedex")) {
            oauthData.setMode("bradedex");
            List<UserInfo2> userList = oauthData.getUsers();
            // An existing entry with the same name is removed and the fresh one put first, keeping
            // the list most-recent-first. Example: [A, B] after logging in as B becomes [B, A].
            if (userList != null && userList.size() > 0) {
                removeAccount(accountInfo.getAccountName());
                userList.add(0, buildAccount());
            } else {
                userList = new LinkedList<>();
                userList.add(0, buildAccount());
            }
            oauthData.setUsers(userList);
        } else if (loginType != null && loginType.equals("third")) {
            oauthData.setMode("third");
            List<UserInfo2> thirdUserList = oauthData.getThirdUsers();
            // Same reordering as for accounts, but matched by nickname.
            if (thirdUserList != null && thirdUserList.size() > 0) {
                removeThirdAccount(accountInfo.getNickName());
                thirdUserList.add(0, buildThirdAccount());
            } else {
                thirdUserList = new LinkedList<>();
                thirdUserList.add(0, buildThirdAccount());
            }
            oauthData.setThirdUsers(thirdUserList);
        }
        String jsonData = gson.toJson(oauthData);
        PrefsUtils.putString(context,"oauth",jsonData);
        onLoginSuccess(loginType, accountInfo.getAccountName(), accountInfo.getAccountType(),
                accountInfo.getOpenId(), accountInfo.getAccessToken(), accountInfo.getOtherOpenId());
    }

    // 清除登录，漫游状态
    public void clearLoginState() {
        try {
            // A value of 2 for "jk_abtest_event_state" wipes the session completely and removes
            // the "oauth" preference. Any other value blanks only the current token and keeps
            // saved credentials.
            if (PrefsUtils.getInt(context,"jk_abtest_event_state")==2) {
                //关闭所有登陆
                loggedIn = false;
                oauthData = new AccountListResponse();
                accountInfo.setMode(null);
                accountInfo.setOpenId(null);
                accountInfo.setAccessToken(null);
                accountInfo.setAccountName(null);
                accountInfo.setAccountType(-1);
                PrefsUtils.remove(context,"oauth");
            } else {
                if (loginType.equals("bradedex")) {
                    clearAccountLogin();
                } else if (loginType.equals("guest")) {
                    clearGuestLogin();
                } else if (loginType.equals("third")) {
                    clearThirdLoginState();
                }
            }
            // Roles and bind info are cleared and logoutSuccess posted after either branch. An
            // exception above skips these steps, because the catch only logs.
            RoleProvider.getInstance().clearRoles();
            clearBindInfo();
            postLogoutSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 and "" mark the providers as unbound. These are the same keys the third-party login paths
     * fill in.
     */
    private void clearBindInfo() {
        PrefsUtils.putInt(context,"bind_google",-1);
        PrefsUtils.putInt(context,"bind_facebook",-1);
        PrefsUtils.putString(context,"bind_google_name","");
        PrefsUtils.putString(context,"bind_facebook_name","");
        PrefsUtils.putString(context,"third_login_info","");
    }

    /**
     * Each provider is signed out only if TrackSDK holds one.
     */
    private void signOutAll(Activity activity) {
        if (TrackSDK.getGoogleLoginer() != null) {
            TrackSDK.getGoogleLoginer().signOut(activity);
        }
        if (TrackSDK.getFacebookLoginer() != null) {
            TrackSDK.getFacebookLoginer().signOut(activity);
        }
        if (TrackSDK.getTwitterLoginer() != null) {
            TrackSDK.getTwitterLoginer().signOut(activity);
        }
        if (TrackSDK.getLineLoginer() != null) {
            TrackSDK.getLineLoginer().signOut(activity);
        }
    }

    // 清除第三方登录状态，等待下次登录
    private void clearThirdLoginState() {
        // Keeps the mode, type, name, password and nickname, but blanks token, openId, token type
        // and other openId in accountInfo.
        DeviceInfo.setServerId(null);
        saveAccount(accountInfo.getMode(), accountInfo.getAccountType(), accountInfo.getAccountName(), accountInfo.getAccountPassword(),
                "", "", "", accountInfo.getNickName(), "");
        List<UserInfo2> thirdUserList = oauthData.getThirdUsers();
        if (thirdUserList != null && thirdUserList.size() > 0) {
            for (UserInfo2 user : thirdUserList) {
                String tempNickname = user.getNickName();
                // Entries whose nickname equals the current one get their token and other openId
                // blanked, and expire set to the current millisecond time. The list is persisted
                // only when it is non-empty.
                if (tempNickname.equals(accountInfo.getNickName())) {
                    user.setExpire(System.currentTimeMillis());
                    user.setNickName(accountInfo.getNickName());
                    user.setAccessToken("");
                    user.setOtherOpenId("");
                }
            }
            String data = gson.toJson(oauthData);
            PrefsUtils.putString(context,"oauth",data);
        }
    }

    // 清除账号登录状态，等待下次登录
    public void clearAccountLogin() {
        DeviceInfo.setServerId(null);
        saveAccount(accountInfo.getMode(), accountInfo.getAccountType(), accountInfo.getAccountName(), accountInfo.getAccountPassword(),
                "", "", "", "", "");
        List<UserInfo2> userList = oauthData.getUsers();
        if (userList != null && userList.size() > 0) {
            for (UserInfo2 user : userList) {
                // Entries without an account name are skipped. A match on the current name loses
                // its token and has expire set to the current millisecond time.
                if (!TextUtils.isEmpty(user.getAccountName())) {
                    String tempAccountName = user.getAccountName();
                    if (tempAccountName.equals(accountInfo.getAccountName())) {
                        user.setExpire(System.currentTimeMillis());
                        user.setAccountName(accountInfo.getAccountName());
                        user.setAccessToken("");
                    }
                }
            }
            String data = gson.toJson(oauthData);
            PrefsUtils.putString(context,"oauth",data);
        }
    }

    // 删除账号
    private boolean removeAccount(String accountName) {
        List<UserInfo2> userList = oauthData.getUsers();
        if (userList != null && userList.size() > 0) {
            for (UserInfo2 user : userList) {
                // Returns right after the first removal, so at most one entry with that name is
                // removed and the loop does not continue over the changed list.
                if (user.getAccountName().equals(accountName)) {
                    userList.remove(user);
                    return true;
                }
            }
        }
        return false;
    }

    // 删除第三方帐号
    private boolean removeThirdAccount(String accountName) {
        List<UserInfo2> thirdAccountList = oauthData.getThirdUsers();
        if (thirdAccountList != null && thirdAccountList.size() > 0) {
            for (UserInfo2 user : thirdAccountList) {
                // Same as removeAccount, but matched by nickname in the third-party list.
                if (user.getNickName().equals(accountName)) {
                    thirdAccountList.remove(user);
                    return true;
                }
            }
        }
        return false;
    }

    // 缓存当前有效账号
    public void saveAccount(String mode, int accountType, String accountName, String accountPassword, String accessToken,
                            String openId, String tokenType, String nickName, String other_open_id) {
        // Overwrites every listed field, including with empty strings or null. Email and
        // first-login state are not touched.
        accountInfo.setMode(mode).setAccountName(accountName).setAccountPassword(accountPassword).setOpenId(openId)
                .setAccessToken(accessToken).setAccountType(accountType).setTokenType(tokenType).setNickName(nickName).setOtherOpenId(other_open_id);

    }

    // 清除游客登录数据
    public void clearGuestLogin() {
        DeviceInfo.setServerId(null);
        saveAccount(accountInfo.getMode(), accountInfo.getAccountType(), accountInfo.getAccountName(), accountInfo.getAccountPassword(),
                "", "", "", "", "");
        // 清除游客 token
        List<GuestUser> guestList = oauthData.getGuests();
        // Keeps only the first guest's name and password, without a token. This needs a non-empty
        // guest list.
        GuestUser guest = new GuestUser();
        guest.setAnonymousName(guestList.get(0).getAnonymousName());
        guest.setAnonymousPassword(guestList.get(0).getAnonymousPassword());
        oauthData.getGuests().clear();
        oauthData.getGuests().add(guest);
        String data = gson.toJson(oauthData);
        PrefsUtils.putString(context,"oauth",data);
    }

    // 构建并返回当前账号
    private UserInfo2 buildAccount() {
        // Makes a snapshot, so later changes to accountInfo do not alter the stored entry. Mode
        // and nickname are not copied.
        UserInfo2 info = new UserInfo2();
        info.setAccountName(accountInfo.getAccountName()).setAccountPassword(accountInfo.getAccountPassword())
                .setAccessToken(accountInfo.getAccessToken()).setAccountType(accountInfo.getAccountType())
                .setOpenId(accountInfo.getOpenId()).setTokenType(accountInfo.getTokenType()).setExpire(System.currentTimeMillis());
        return info;
    }

    // 构建并第三方登录账号
    private UserInfo2 buildThirdAccount() {
        UserInfo2 info = new UserInfo2();
        // Like buildAccount, but also copies mode, nickname and other openId, which third-party
        // entries are matched and restored by.
        info.setMode(accountInfo.getMode()).setAccountName(accountInfo.getAccountName()).setAccountPassword(accountInfo.getAccountPassword())
                .setAccessToken(accountInfo.getAccessToken()).setAccountType(accountInfo.getAccountType())
                .setOpenId(accountInfo.getOpenId()).setTokenType(accountInfo.getTokenType()).setExpire(System.currentTimeMillis())
                .setNickName(accountInfo.getNickName())
                .setOtherOpenId(accountInfo.getOtherOpenId());
        return info;
    }

    // 登录成功后调用的方法
    private void onLoginSuccess(String type, String accountName, int accountType, String openId, String accessToken, String other_open_id) {
        // The local variable shadows the field. this.accountInfo is used below where the shared
        // record is meant.
        UserInfo2 accountInfo = new UserInfo2();
        accountInfo.setMode(type).setAccountName(accountName).setAccountType(accountType)
                .setOpenId(openId).setAccessToken(accessToken).setOtherOpenId(other_open_id)
                .setSourceType(pendingLoginType);

        // Remembers the open id and account type of the latest login in preferences.
        PrefsUtils.putString(context,"bind_open_id",openId);
        PrefsUtils.putInt(context,"last_login_id",accountType);
        // Posts the loginSuccess event, then clears pendingLoginType so the next login does not
        // inherit this source. Login step 100007 is reported afterwards.
        EventBus2.getDefault().post(accountInfo, "loginSuccess");
        pendingLoginType = -1;
        EventManager.sendLoginStep(100007, TimeUtils.currentUnixSeconds()); // 登录成功
        // For types 2 and 4 the current name and password are added to the saved account history.
        if (accountType == 2 || accountType == 2 || accountType == 4) {
            AccountHistory.HistoryAccount account = new AccountHistory.HistoryAccount();
            account.setType(accountType);
            account.setAccount(this.accountInfo.getAccountName());
            account.setAccountPassword(this.accountInfo.getAccountPassword());
            AccountHistory.addAccount(context, account);
        }
        // For guest type 1 the bind prompt is scheduled one second later on the calling thread's
        // Looper. It uses whichever Activity is current then.
        if (accountType == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAccountBindPrompt(TrackSDK.sCurrentActivity.get());
                }
            }, 1000);
        }
    }

    // 发布 logoutSuccess 消息
    private void postLogoutSuccess() {
        EventBus2.getDefault().post("logoutSuccess");
    }

    // 发布 loginFail 消息
    private void postLoginFail(int errorCode, String errorMessage) {
        // The error is wrapped in a UserInfo2 built from code and message and posted with the
        // "loginFail" tag.
        UserInfo2 error = new UserInfo2(errorCode, errorMessage);
        EventBus2.getDefault().post(error, "loginFail");
    }

    // 发布 loginAccountSuccess 消息
    private void postLoginAccountSuccess() {
        EventBus2.getDefault().post("loginAccountSuccess");
    }

    // 发布 loginAccountFail 消息
    private void postLoginAccountFail(int errorCode, String errorMessage) {
        UserInfo2 error = new UserInfo2(errorCode, errorMessage);
        EventBus2.getDefault().post(error, "loginAccountFail");
    }

    /* 发布 logoutAccount 消息 */
    private void postLogoutAccount() {
        EventBus2.getDefault().post("logoutAccount");
    }

    /**
     * 获取用户信息
     */
    public static UserInfo2 getAccountInfo() {
        // Returns the shared instance itself, not a copy.
        return accountInfo;
    }

    // 清除服务器 ID 和本地游客记录
    private void clearOauthBindings() {
        // The emptied guest list makes the next anonymous login register a new guest.
        DeviceInfo.setServerId(null);
        oauthData.getGuests().clear();
        String data = gson.toJson(oauthData);
        PrefsUtils.putString(context,"oauth",data);
    }

    //订阅第三方选择
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void accoutChangeSumbit(UserInfo2 info) {
        LogUtils.d("accoutChangeSumbit");
        // Completes a third-party login that was deferred by an account-change response. loginType
        // must be "third" before saveLoginResponse.
        loginType = "third";
        String json = gson.toJson(info);
        saveLoginResponse(json);
        // Bind preferences are reset before the identities of the chosen account are recorded, so
        // bindings of another account do not remain.
        clearBindInfo();
        if (info.getAccountNames() != null && info.getAccountNames().size() > 0) {
            for (AccountIdentity identity : info.getAccountNames()) {
                if (identity.getAccountType()==10005) {
                    PrefsUtils.putInt(context,"bind_google",10005);
                    PrefsUtils.putString(context,"bind_google_name",identity.getAccountName());
                }
                if (identity.getAccountType()==6) {
                    PrefsUtils.putInt(context,"bind_facebook",6);
                    PrefsUtils.putString(context,"bind_facebook_name",identity.getAccountName());
                }
            }
        }
        postLoginAccountSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doLoginAnonymous(Integer type) {
        LogUtils.d("doLoginAnonymous--type:"+type);
        // The type becomes sourceType in the loginSuccess event of this guest login.
        pendingLoginType = type;
        doLoginAnonymous();
    }

    public void requestAbTestVersions() {
        // A new response object per call. Success and failure post under the same tag, with either
        // the body or the error text as message.
        abTestResponse = new ApiResponse<Object>();
        AppInfo info = new AppInfo();
        info.setAppVersionCode(com.evlato.sdk.utils.DeviceInfo.getVersionCode());
        info.setAppVersionName(com.evlato.sdk.utils.DeviceInfo.getVersionName());
        // Uses the openId of the current account, which is empty or null when nobody is logged in.
        info.setOpenId(getAccountInfo().getOpenId());
        final long time = com.evlato.sdk.utils.TimeUtils.currentUnixSeconds();
        info.setEventTime(time);
        String signature = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(time);
        info.setSignature(com.evlato.sdk.utils.CryptoUtils.hmacSha1(com.evlato.sdk.utils.DeviceInfo.getAppKey(), signature).trim());
        String json = com.evlato.sdk.utils.JsonUtils2.getGson().toJson(info);
        com.evlato.sdk.network.Request2 request = new com.evlato.sdk.network.Request2.RequestBuilder("https://api.vendor.example/v1/ab-test/list-versions").setMethod(SdkConfig2.postMethod).setBody(json).build();
        com.evlato.sdk.network.HttpClient.getInstance(context).executePost(request, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                abTestResponse.setMessage(response);
                EventBus2.getDefault().post(abTestResponse,"getABTestVersionCallBack");
            }
            @Override
            public void onFailure(String error, int errorCode) {
                abTestResponse.setMessage(error);
                EventBus2.getDefault().post(abTestResponse,"getABTestVersionCallBack");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEmailCode(final EmailAccountRequest request){
        LogUtils.d("OAuthManager--getEmailCode");
        // 重置密码请求授权码/email绑定请求授权码
        if (request.getOpType() == 5) {
            request.setAccountName(buildAccount().getAccountName());
        }
        request.setEmailType(1);
        long timeStamp =TimeUtils.currentUnixSeconds();
        request.setEventTime(timeStamp);
        String signature = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timeStamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), signature).trim());
        String json = gson.toJson(request);
        Request2 request2 = new Request2.RequestBuilder("https://api.vendor.example/v2/auth/get_email_code").setMethod(SdkConfig2.postMethod).setBody(json).build();
        apiClient.postRefreshToken(request2, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                EventBus2.getDefault().post("getEmailCodeSuccess");
            }

            @Override
            public void onFailure(String error, int errorCode) {
                UserInfo2 error2 = new UserInfo2(errorCode, error);
                EventBus2.getDefault().post(error2, "getEmailCodeFail");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindEmail(final EmailAccountRequest request){
        long timeStamp =TimeUtils.currentUnixSeconds();
        request.setEventTime(timeStamp);
        String signature = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timeStamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), signature).trim());
        String json = gson.toJson(request);
        // The bearer token of the current account is sent, so binding needs a logged-in session.
        Request2 request2 = new Request2.RequestBuilder("https://api.vendor.example/v2/auth/user_bind_email").addHeader("Authorization", "Bearer " + accountInfo.getAccessToken())
                .setMethod(SdkConfig2.postMethod).setBody(json).build();
        apiClient.postEmailRequest(request2, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Only the in-memory email is updated; oauthData is not saved.
                accountInfo.setEmail(request.getEmail());
                EventBus2.getDefault().post("bindEmailSuccess");
            }
            @Override
            public void onFailure(String error, int errorCode) {
                UserInfo2 error2 = new UserInfo2(errorCode, error);
                EventBus2.getDefault().post(error2, "bindEmailFail");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetEmailPassword(final EmailAccountRequest request){
        // The request object passed in is changed: it gets the current account name, and its
        // password is replaced by its md5 before sending.
        request.setAccountName(buildAccount().getAccountName());
        request.setPassword(CryptoUtils.md5(request.getPassword()));
        long timeStamp =TimeUtils.currentUnixSeconds();
        request.setEventTime(timeStamp);
        String signature = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timeStamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), signature).trim());
        String json = gson.toJson(request);
        Request2 request2 = new Request2.RequestBuilder("https://api.vendor.example/v2/auth/email_password_reset").setMethod(SdkConfig2.postMethod).setBody(json).build();
        apiClient.postEmailRequest(request2, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                EventBus2.getDefault().post("resetEmailPasswordSuccess");
            }
            @Override
            public void onFailure(String error, int errorCode) {
                LogUtils.d("OAuthManager--resetEmailPassword--onFail:"+errorCode);
                UserInfo2 error2 = new UserInfo2(errorCode, error);
                EventBus2.getDefault().post(error2, "resetEmailPasswordFail");
            }
        });
    }

    public void uploadAppsFlyerId(String appsFlyerId){
        AppsFlyerRequest appsFlyerRequest = new AppsFlyerRequest();
        appsFlyerRequest.setAppsflyerId(appsFlyerId);
        long timeStamp =TimeUtils.currentUnixSeconds();
        appsFlyerRequest.setEventTime(timeStamp);
        String signature = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timeStamp);
        appsFlyerRequest.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), signature).trim());
        String json = gson.toJson(appsFlyerRequest);
        Request2 request2 = new Request2.RequestBuilder(ApiUrls.bindEventsUrl).setMethod(SdkConfig2.postMethod).setBody(json).build();
        // The outcome is only logged; no event is posted.
        apiClient.postOtherLogin(request2, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("OAuthManager--uploadAppsFlyerId");
            }
            @Override
            public void onFailure(String error, int errorCode) {
                LogUtils.d("OAuthManager--uploadAppsFlyerId--onFail:"+errorCode);
            }
        });
    }
    public void showAccountBindPrompt(Activity activity){
        Log.i("LogUtils","OAuthManager---showAccountBindPrompt");
        // Only guest accounts (type 1) are prompted.
        if (accountInfo.getAccountType()!=1){
            return;
        }
        // On a first login the prompt appears only for guest mode with alert status 1. The time of
        // the prompt is saved as the start of the next interval.
        if (accountInfo.getFirstLogin()){
            int mobile_bind_guest_register_alert_status = PrefsUtils.getInt(context,"mobile_bind_guest_register_alert_status");
            if (loginType.equals("guest")&&mobile_bind_guest_register_alert_status==1){
                PrefsUtils.putLong(context,"guest_bind_propmt_first_alert_time",System.currentTimeMillis());
                showDialog(activity, 8);
            }
        }else {
            boolean mobile_bind_no_propmt = PrefsUtils.getBoolean(context,"mobile_bind_no_propmt");
            int mobile_bind_login_alert_status = PrefsUtils.getInt(context,"mobile_bind_login_alert_status");
            int mobile_bind_login_alert_interval_day_num = PrefsUtils.getInt(context,"mobile_bind_login_alert_interval_day_num");
            long guest_bind_propmt_first_alert_time = PrefsUtils.getLong(context, "guest_bind_propmt_first_alert_time");
            // Nothing is shown if the user opted out or the status is not 1.
            if (!mobile_bind_no_propmt && mobile_bind_login_alert_status==1){
                if (guest_bind_propmt_first_alert_time>0){
                    // Whole days since the last prompt, by integer division of milliseconds by
                    // 86,400,000. Example: 2.9 days gives 2, so an interval of 3 does not show the
                    // prompt yet.
                    long last_alert_day_num = (System.currentTimeMillis() - guest_bind_propmt_first_alert_time) / (1000 * 60 * 60 * 24);
                    if (last_alert_day_num >= mobile_bind_login_alert_interval_day_num){
                        PrefsUtils.putLong(context,"guest_bind_propmt_first_alert_time",System.currentTimeMillis());
                        showDialog(activity, 8);
                    }
                }else {
                    // If no earlier prompt time is stored, the prompt is shown now and this time
                    // is saved.
                    PrefsUtils.putLong(context,"guest_bind_propmt_first_alert_time",System.currentTimeMillis());
                    showDialog(activity, 8);
                }
            }
        }
    }

    /**
     * 解析并存储归因和渠道数据
     *
     * @param response json数据
     * @param type     回调类型，"init" 表示初始化回调
     */
    public static void saveRedundancyData(String response, String type) {
        // Called with "init" after app initialization and with "" after logins. Only init
        // responses also set the SDK channel id. Missing keys leave the current DeviceInfo values
        // unchanged. Invalid JSON is logged and ignored.
        Log.d("LogUtils","归属设备和渠道信息 : ");
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("redundancy_data")){
                JSONObject redundancy_data = jsonObject.getJSONObject("redundancy_data");
                if (redundancy_data.has("register_channel_id")){
                    Integer register_channel_id = redundancy_data.getInt("register_channel_id");
                    DeviceInfo.setRegisterChannelId(register_channel_id);
                    if ("init".equals(type)){
                        DeviceInfo.setSdkChannelId(register_channel_id);
                    }
                }
                if (redundancy_data.has("register_device_id")){
                    DeviceInfo.setRegisterDeviceId(redundancy_data.getString("register_device_id"));
                }
                if (redundancy_data.has("register_device_app_register_time")){
                    DeviceInfo.setRegisterAppTime(Long.valueOf(redundancy_data.getLong("register_device_app_register_time")));
                }
                if (redundancy_data.has("device_app_register_time")){
                    DeviceInfo.setDeviceAppRegisterTime(Long.valueOf(redundancy_data.getLong("device_app_register_time")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void release() {
    }

}
