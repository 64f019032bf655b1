/*
 * Connects a game host to a set of SDK wrappers. Activity lifecycle calls go to the user center,
 * O7SdkImpl, GdtImpl and the EventBus. Login, pay, ad, push, sensor, map, share, verification and
 * customer-service results come back as android.os.Message objects sent to the Handler given at
 * construction, each with a *_TYPE or *_INFO constant as what and a Bundle as obj. onCreate must
 * run before the others, because most result paths post through the stored Activity's
 * runOnUiThread. The instance also listens for seven EventBus ids and reacts to them in onEvent,
 * sharing mAccessToken, mRealCurrencyAmount, isAnonymousMode and the static logining flag across
 * these paths.
 */
package com.braletor.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.braletor.engine_common.SdkImpl.AdImpl;
import com.braletor.engine_common.SdkImpl.AppFlyerImpl;
import com.braletor.engine_common.SdkImpl.CssImpl;
import com.braletor.engine_common.SdkImpl.FacebookEventImpl;
import com.braletor.engine_common.SdkImpl.FirebaseAnalyticsImpl;
import com.braletor.engine_common.SdkImpl.GdtImpl;
import com.braletor.engine_common.SdkImpl.FirebaseMessagingImpl;
import com.braletor.engine_common.SdkImpl.MapImpl;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.PushImpl;
import com.braletor.engine_common.SdkImpl.UMengPushImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.CommonEvents;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;
import com.braletor.engine_common.listener.ICreateOrderListener;
import com.braletor.engine_common.listener.ICustomServiceListener;
import com.braletor.engine_common.listener.ICustomServiceNotificationListener;
import com.braletor.engine_common.listener.IFireBaseMessagingListener;
import com.braletor.engine_common.listener.IFireBaseTokenListener;
import com.braletor.engine_common.listener.IGameFriendsListener;
import com.braletor.engine_common.listener.IIsFirstRunListener;
import com.braletor.engine_common.listener.IIsVerificationResultListener;
import com.braletor.engine_common.listener.ILoaderLister;
import com.braletor.engine_common.listener.ILoginListener;
import com.braletor.engine_common.listener.IMapEventListener;
import com.braletor.engine_common.listener.IObtainSignListener;
import com.braletor.engine_common.listener.IPayListener;
import com.braletor.engine_common.listener.IPushListener;
import com.braletor.engine_common.listener.ISensorListener;
import com.braletor.engine_common.listener.IShareListener;
import com.braletor.engine_common.listener.IThirdLoginListener;
import com.braletor.engine_common.listener.IUmengRegisterListener;
import com.braletor.engine_common.listener.IVerificationResultListener;
import com.braletor.engine_common.parameter.CssParameter;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.LoginListener;
import com.braletor.lib_billing.common.PayListener;
import com.braletor.lib_billing.common.util.Constant;
import com.braletor.utils.SpUtils;
import com.braletor.utils.TrackSdkConfig;
import com.quanorix.listener.ABTestVersionLoadListener;
import com.evlato.sdk.Initialization;
import com.evlato.sdk.eventbus.EventBus2;
import com.ixtenix.talkingfriends.bradedex.LimitUtils;
import com.ixtenix.talkingfriends.bradedex.listener.LimitMoneyListener;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JKSdkCallImpl implements EventListener {

    /**
     * Code for success in the login, logout, pay, loader, friend-list and custom-service results.
     * PAY.SUCCESS has the same value 0, so a pay success gives pay_type 0 whichever constant the
     * caller uses.
     */
    public static final int SUCCESS = 0;
    public static final String TAG = "LogUtils";

    /**
     * Key names for the two JSON objects handleLogin builds: the payload fired on
     * THIRD_LOGIN_SUCCESS and the login_message sent to the host. setThirdLoginListener also reads
     * OPEN_ID and ACCESS_TOKEN back out of the third-login msg, so renaming these strings also
     * changes the input that callback expects.
     */
    public static final String MODE = "mode";
    public static final String ACCOUNT_NAME = "account_name";
    public static final String ACCOUNT_TYPE = "account_type";
    public static final String OPEN_ID = "open_id";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String USER_ID = "user_id";
    /**
     * Values for Message.what. The receiver tells results apart only by what plus the Bundle keys,
     * so each value must stay distinct. They are not in numeric order: GAME_FRIENDS_TYPE is 7 and
     * OVERSEAS_SHARE_TYPE is 8, between PUSH_TYPE 6 and AD_TYPE 9.
     */
    private static final int LOADER_TYPE = 0;
    private static final int LOGIN_TYPE = 1;
    private static final int LOGOUT_TYPE = 2;
    private static final int PAY_TYPE = 3;
    private static final int SENSOR_TYPE = 4;
    private static final int MAP_TYPE = 5;
    private static final int PUSH_TYPE = 6;
    private static final int AD_TYPE = 9;
    private static final int IS_FIRST_RUN = 10;
    private static final int GAME_FRIENDS_TYPE = 7;
    private static final int OVERSEAS_SHARE_TYPE = 8;
    private static final int CAPTURE_SCREEN = 11;
    private static final int CLEAN_ACOUNT_DATA = 12;
    private static final int GET_VERIFICATION_INFO = 13;
    private static final int START_VERIFICATION_RESULT = 14;
    private static final int AB_TEST_INFO = 15;
    private static final int CUSTOM_SERVICE_INFO = 16;
    private static final int PUSH_SERVICE_INFO = 17;
    /**
     * EventBus id that initEvent registers. Receiving it makes onEvent create the screenshot
     * folder and send CAPTURE_SCREEN to the host with the full file path.
     */
    private static final int CAPTURE_SCREEN_ID = -5000;
    private static final String CAPTURE_SCREEN_NAME = "/laya_m9you.jpg";
    /**
     * Computed once, at class initialization, from the external storage directory. onEvent appends
     * CAPTURE_SCREEN_NAME, so the host gets <external storage>/h5/m9you/laya_m9you.jpg as
     * capture_screen_path.
     */
    private static final String CAPTURE_SCREEN_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/h5/m9you";
    /**
     * Only handleLogin writes this, and only for code 0, so a failed login or a logout keeps the
     * previous token. setConfig returns early while it is null or empty, which means
     * customer-service config needs a successful login first.
     */
    private String mAccessToken;
    private Activity mActivity;
    /**
     * Set true after a BillStartUp login success. It is cleared only in the third-login success
     * callback, and only when BillStartUp.isSupportPushVerify is true.
     */
    private boolean isAnonymousMode = false;
    /**
     * Filled by getInstance. The constructor is public, so an instance made with new is separate
     * from this one and registers its own EventBus listeners.
     */
    private static JKSdkCallImpl sJKSdkCallImpl = null;
    /**
     * Every result path ends in sendMessage on this handler. Most send sites first check it for
     * null and drop the result silently when it is missing.
     */
    private final Handler mainHandler;
    private UserCenterImpl mUserCenterImpl;

    private MapImpl mMapImpl;
    private PushImpl mPushImpl;
    private GdtImpl mGdtImpl;
    private final AdImpl mAdImpl;
    /**
     * This is static, so it is shared across instances. showLogin sets it and handleLogin clears
     * it. The third-login success callback reads it to decide whether to report a login while
     * bradedex_login_on_platform_fail is "1".
     */
    private static boolean logining = false;

    /**
     * Caches the singleton wrappers and registers with the EventBus. mActivity stays null until
     * onCreate, so any method that calls mActivity.runOnUiThread needs onCreate to have run first,
     * or it throws NullPointerException.
     */
    public JKSdkCallImpl(Handler handler) {
        this.mainHandler = handler;
        mUserCenterImpl = UserCenterImpl.getInstance();
        mMapImpl = MapImpl.getInstance();
        mPushImpl = PushImpl.getInstance();
        mGdtImpl = GdtImpl.getInstance();
        mAdImpl = AdImpl.getInstance();
        initEvent();
    }

    /**
     * Only the first caller's handler is kept; once the instance exists, later calls ignore their
     * handler argument. The second null check inside the lock makes a thread that waited for the
     * lock reuse the instance just built, so only one construction, and one set of EventBus
     * registrations, comes from this method.
     */
    public static JKSdkCallImpl getInstance(Handler handler) {
        if (sJKSdkCallImpl == null) {
            synchronized (JKSdkCallImpl.class) {
                if (sJKSdkCallImpl == null) {
                    sJKSdkCallImpl = new JKSdkCallImpl(handler);
                }
            }
        }
        return sJKSdkCallImpl;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "JKSdkCallImpl--onCreate");
        // Stored before anything else because the login, pay and ad result paths post through this
        // Activity. setLoginListener runs next, before the user center's own onCreate, so the
        // chosen login listener is already installed by then.
        this.mActivity = activity;
        setLoginListener();
        // Copies the stored distributor and channel ids into TrackSdkConfig. The loader success
        // callback copies them again later, so whatever SpUtils holds after loading replaces these
        // early values.
        TrackSdkConfig.getInstance().setDistributorId(SpUtils.getInt(mActivity, "distributor_id"));
        TrackSdkConfig.getInstance().setChannelId(SpUtils.getInt(mActivity, "channel_id"));
        mUserCenterImpl.onCreate(activity);
        mUserCenterImpl.shareInit(activity);
        O7SdkImpl.getInstance().onCreate(activity, savedInstanceState);
        FirebaseMessagingImpl.getInstance().init(activity);
        // A failing purchase init is caught and printed, so the lifecycle events, the
        // initialization event and the AB test listener below are still set up.
        try {
            BillStartUp.initPurchase(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_CREATE, savedInstanceState);
        EventBus.getInstance().fireEvent(Constant.EVENT.EXTRA_INITIALIZATION);
        // The AB test result reaches the host as AB_TEST_INFO, with the raw string under "info".
        // The callback may come from any thread, because Handler.sendMessage is used directly and
        // no runOnUiThread is involved.
        Initialization.setABTestLoadListener(new ABTestVersionLoadListener() {
            @Override
            public void getABTestVersionCallBack(final String abTestInfo) {
                Log.i(TAG, "JKSdkCallImpl--abtest callback");
                if (mainHandler != null) {
                    Bundle b = new Bundle();
                    b.putString("info", abTestInfo);
                    Message msg = new Message();
                    msg.what = AB_TEST_INFO;
                    msg.obj = b;
                    mainHandler.sendMessage(msg);
                }
            }
        });
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onStart");
        mUserCenterImpl.onStart();
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_START);
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onResume");
        // GdtImpl.startApp runs on every resume, not only the first one, as long as mGdtImpl was
        // obtained.
        mUserCenterImpl.onResume(activity);
        O7SdkImpl.getInstance().onResume(activity);
        if (mGdtImpl != null) {
            mGdtImpl.startApp(activity);
        }
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_RESUME);
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onPause");
        mUserCenterImpl.onPause(activity);
        O7SdkImpl.getInstance().onPause(activity);
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_PAUSE);
        EventBus.getInstance().fireEvent(-7);

    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onRestart");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onStop");
        mUserCenterImpl.onStop();
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_STOP);
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onDestroy");
        mUserCenterImpl.onDestroy();
        O7SdkImpl.getInstance().onDestroy();
        mUserCenterImpl.unregisterBroadrecevicer();
        mMapImpl.destroy();
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_DESTROY);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.d(TAG, "JKSdkCallImpl--onWindowFocusChanged:" + hasFocus);
        EventBus.getInstance().fireEvent(Constant.EVENT.ACTIVITY_WINDOW_FOCUS_CHANGE, hasFocus);
    }

    /**
     * Only the back key is handled. Both back notifications run before exit_window is read, so
     * they happen even when the method then returns false. Any other key returns false at once.
     */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        Log.d(TAG, "JKSdkCallImpl--onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_BACK_PRESSED);
            O7SdkImpl.getInstance().onBackPressed();
            String exitWindow = TrackSdkConfig.getInstance().get("exit_window");
            if (TextUtils.isEmpty(exitWindow)) {
                Log.d(TAG, "TrackSdkConfig.properties exit_window is null");
            }
            // exit_window "0" gives false. Any other value, including a missing or empty one,
            // gives true. For example, an absent exit_window logs the null notice above and still
            // returns true.
            if ("0".equals(exitWindow)) {
                Log.d(TAG, "Channel does not exit the window");
                return false;
            } else {
                Log.d(TAG, "Channel has exit window");
                return true;
            }
        }
        return false;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "JKSdkCallImpl--onActivityResult");
        // The user center, O7SdkImpl and the EventBus (id -9 with an ActivityResult) all see the
        // result before billing does. The return value comes only from
        // BillStartUp.handleGooglePayResult.
        mUserCenterImpl.onActivityResult(requestCode, resultCode, data);
        O7SdkImpl.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        ActivityResult result = new ActivityResult(requestCode, resultCode, data);
        EventBus.getInstance().fireEvent(-9, result);
        return BillStartUp.handleGooglePayResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "JKSdkCallImpl--onSaveInstanceState");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "JKSdkCallImpl--onNewIntent");
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_NEW_INTENT, intent);
        // setIntent makes later getIntent calls on the activity return this new intent instead of
        // the one that launched it.
        activity.setIntent(intent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "JKSdkCallImpl--onRequestPermissionsResult");
        // GdtImpl is the only wrapper that receives permission results here.
        if (mGdtImpl != null)
            mGdtImpl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setIsFirstRunListener() {
        Log.d(TAG, "JKSdkCallImpl--setIsFirstRunListener");
        // The first-run flag reaches the host as IS_FIRST_RUN under "first_run". This listener
        // exists only after this method is called, so the host gets no first-run result without
        // it.
        mUserCenterImpl.setIsFirstRunListener(new IIsFirstRunListener() {
            @Override
            public void onFirstRunNotify(boolean isFirstRun) {
                Log.d(TAG, "JKSdkCallImpl--onFirstRunNotify");
                if (mainHandler != null) {
                    Bundle b = new Bundle();
                    b.putBoolean("first_run", isFirstRun);
                    Message msg = new Message();
                    msg.what = IS_FIRST_RUN;
                    msg.obj = b;
                    mainHandler.sendMessage(msg);
                }
            }
        });
    }


    /**
     * 设置资源加载回调监听器
     */
    public void setLoaderListener() {
        Log.d(TAG, "JKSdkCallImpl--setLoaderListener");
        mUserCenterImpl.setLoaderListener(new ILoaderLister() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "JKSdkCallImpl--loaderSuccess");
                // Re-reads distributor_id and channel_id after loading, replacing the values that
                // onCreate set.
                TrackSdkConfig.getInstance().setDistributorId(SpUtils.getInt(mActivity, "distributor_id"));
                TrackSdkConfig.getInstance().setChannelId(SpUtils.getInt(mActivity, "channel_id"));
                if (mainHandler != null) {
                    Bundle b = new Bundle();
                    // Loader results use loader_code 0 here for success and 1 in onFail below,
                    // both under the same LOADER_TYPE what.
                    b.putInt("loader_code", SUCCESS);
                    Message msg = new Message();
                    msg.what = LOADER_TYPE;
                    msg.obj = b;
                    mainHandler.sendMessage(msg);
                }

                // The phone-info event runs 300 ms later on a new main-looper Handler, after the
                // LOADER_TYPE message has been handed to mainHandler. getPhoneMessages is called
                // when the delayed task runs, not when it is scheduled.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getInstance().fireEvent(Constant.EVENT.GET_PHONE_INFO, mUserCenterImpl.getPhoneMessages());
                    }
                }, 300);

            }

            @Override
            public void onFail() {
                Log.d(TAG, "JKSdkCallImpl--loaderFail");
                if (mainHandler != null) {
                    Bundle b = new Bundle();
                    b.putInt("loader_code", LOGIN_TYPE);
                    Message msg = new Message();
                    msg.what = LOADER_TYPE;
                    msg.obj = b;
                    mainHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 设置登录回调监听器
     */
    public void setLoginListener() {
        Log.d(TAG, "JKSdkCallImpl--setLoginListener");
        // Chooses the login source once, when called. The user center is used when
        // BillStartUp.isBradedex is set or single or channel_type is "1"; otherwise BillStartUp is
        // used together with the user center's third-login listener. This class calls it only from
        // onCreate, so later config changes do not switch the listener.
        String single = TrackSdkConfig.getInstance().get("single");
        String channelType = TrackSdkConfig.getInstance().get("channel_type");
        //触发游戏自己定义的登录流程
        if (BillStartUp.isBradedex || "1".equals(single) || "1".equals(channelType)) {
            mUserCenterImpl.setLoginListener(new ILoginListener() {
                @Override
                public void onLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String userId) {
                    // User-center success is passed through unchanged, userId included, so the
                    // host's login_message carries the user center's id.
                    handleLogin(mode, accountName, accountType, openId, accessToken, userId, SUCCESS, "success");
                }

                @Override
                public void onLogoutSuccess() {
                    handleLogout(SUCCESS, "success");
                }

                @Override
                public void onError(int code, String msg) {
                    // Errors reuse handleLogin with empty fields and accountType 1. The host then
                    // receives LOGIN_TYPE with login_code set to the error code and the error text
                    // in login_message.
                    handleLogin("", "", 1, "", "", "", code, msg);
                }
            });
        } else {
            // The third-login listener is installed alongside the BillStartUp listener, so in this
            // branch both can report logins through handleLogin.
            setThirdLoginListener();
            //触发第三方的登录流程
            BillStartUp.setLoginListener(new LoginListener() {
                @Override
                public void loginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String userId) {
                    // userId is replaced by an empty string. isAnonymousMode is set only after
                    // handleLogin has returned.
                    handleLogin(mode, accountName, accountType, openId, accessToken, "", SUCCESS, "success");
                    isAnonymousMode = true;
                }

                @Override
                public void loginFail(String msg, int code) {
                    handleLogin("", "", 1, "", "", "", code, msg);
                    JSONObject eventObj = new JSONObject();
                    try {
                        eventObj.put("code", code);
                        eventObj.put("message", msg);
                        eventObj.put("time", System.currentTimeMillis() / 1000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Event 182 records code, message and the time in whole seconds. The division
                    // truncates, so 12345678 ms gives 12345.
                    mUserCenterImpl.customizeEvent(182, eventObj.toString());
                }

                @Override
                public void logoutSuccess() {
                    // The host is told of the logout before the user center is signed out. With
                    // single set to "2", the user center logout is skipped and only the host
                    // message is sent.
                    handleLogout(SUCCESS, "success");
                    String single_mode = TrackSdkConfig.getInstance().get("single");
                    if ("2".equals(single_mode)) {
                        return;
                    }
                    mUserCenterImpl.logout();
                }

                @Override
                public void logoutFail(String msg, int code) {
                    handleLogout(code, msg);
                }
            });
        }
    }

    /**
     * 获取截屏回调
     */
    public void getCaptureScreenCompleted(String filePath) {
        // Hands the given path to the EventBus under CAPTURE_SCREEN using postEvent. The file is
        // not checked here.
        EventBus.getInstance().postEvent(Constant.EVENT.CAPTURE_SCREEN, filePath);
    }

    private void handleLogin(final String mode, final String accountName, final int accountType, final String openId, final String accessToken, final String userId, final int code, final String message) {
        // Cleared whatever the code, so a failed login also ends the pending state that the
        // third-login callback checks.
        logining = false;
        if (code == SUCCESS) {
            // Stays empty if building the JSON throws. In that case the empty string is fired as
            // the THIRD_LOGIN_SUCCESS payload, while the token is still stored.
            String loginParams = "";
            try {
                JSONObject object = new JSONObject();
                object.put("code", code);
                object.put(MODE, mode);
                object.put(ACCOUNT_NAME, accountName);
                object.put(ACCOUNT_TYPE, accountType);
                object.put(OPEN_ID, openId);
                object.put(ACCESS_TOKEN, accessToken);
                object.put(USER_ID, userId);
                loginParams = object.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Kept for setConfig. It is replaced only by a successful login, so a failed attempt
            // keeps the earlier token.
            mAccessToken = accessToken;
            EventBus.getInstance().fireEvent(Constant.EVENT.THIRD_LOGIN_SUCCESS, loginParams);
        }
        // Requires mActivity from onCreate. Every call, success or failure, ends here:
        // login_message repeats all fields plus message, and login_code repeats the code as a
        // separate int.
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mainHandler != null) {
                            Bundle b = new Bundle();
                            JSONObject object = new JSONObject();
                            try {
                                object.put(MODE, mode);
                                object.put(OPEN_ID, openId);
                                object.put(ACCOUNT_NAME, accountName);
                                object.put(ACCOUNT_TYPE, accountType);
                                object.put(ACCESS_TOKEN, accessToken);
                                object.put(USER_ID, userId);
                                object.put("code", code);
                                object.put("message", message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            b.putInt("login_code", code);
                            b.putString("login_message", object.toString());
                            Message msg = new Message();
                            msg.what = LOGIN_TYPE;
                            msg.obj = b;
                            mainHandler.sendMessage(msg);
                        }
                    }
                }
        );
    }

    private void handleLogout(final int code, final String message) {
        // Sends LOGOUT_TYPE with logout_code and a {"code","message"} JSON under logout_message.
        // It changes no field of this class, so mAccessToken keeps its value after a logout.
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mainHandler != null) {
                            Bundle b = new Bundle();
                            JSONObject object = new JSONObject();
                            try {
                                object.put("code", code);
                                object.put("message", message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            b.putInt("logout_code", code);
                            b.putString("logout_message", object.toString());
                            Message msg = new Message();
                            msg.what = LOGOUT_TYPE;
                            msg.obj = b;
                            mainHandler.sendMessage(msg);
                        }
                    }
                }
        );
    }

    /**
     * logining is set before dispatch, so a third-login success that arrives after this is
     * reported even when bradedex_login_on_platform_fail is "1". The routing matches
     * setLoginListener, except that channel_type is checked only after isBradedex and single. Only
     * the third-party branch logs custom event 180 with the current time in seconds.
     */
    public void showLogin(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--showLogin");
        logining = true;
        String single = TrackSdkConfig.getInstance().get("single");
        // Here channel_type is checked only in the else branch, after isBradedex and single have
        // been ruled out.
        if (BillStartUp.isBradedex || "1".equals(single)) {
            mUserCenterImpl.showLogin(activity);
        } else {
            Log.d(TAG, "BillStartUp--showLogin");
            if ("1".equals(TrackSdkConfig.getInstance().get("channel_type"))) {
                mUserCenterImpl.showLogin(activity);
            } else {
                BillStartUp.showLogin();
                mUserCenterImpl.customizeEvent(180, System.currentTimeMillis() / 1000);
            }
        }
    }

    /*
    设置浮窗位置
     */
    public void setFloatViewLocation(int floatType) {
        Log.d(TAG, "JKSdkCallImpl--setFloatViewLocation");
        mUserCenterImpl.setFloatViewLocation(floatType);
    }

    public void setFloatViewLocation(int floatType, int x, int y) {
        Log.d(TAG, "JKSdkCallImpl--setFloatViewLocation");
        mUserCenterImpl.setFloatViewLocation(floatType, x, y);
    }

    /**
     * Only isBradedex and "single" choose the user center here. channel_type is not consulted,
     * whereas showLogin and setLoginListener do consult it.
     */
    public void logout() {
        Log.d(TAG, "JKSdkCallImpl--logout");
        String single = TrackSdkConfig.getInstance().get("single");
        if (BillStartUp.isBradedex || "1".equals(single)) {
            mUserCenterImpl.logout();
            //触发游戏自己的登出流程
        } else {
            Log.d(TAG, "BillStartUp--logout");
            BillStartUp.logout();
            //触发第三方的登出流程
        }
    }

    public void initPay(final int serverId, final String accessToken, final int accountType, final String accountName, final String openId) {
        Log.d(TAG, "JKSdkCallImpl--initPay serverId : " + serverId);
        // Only "empty" or "***" is logged for the token, never its value. The BillStartUp pay init
        // then runs on the UI thread through mActivity.
        Log.d(TAG, "JKSdkCallImpl--initPay accessToken : " + (TextUtils.isEmpty(accessToken) ? "empty" : "***"));
        Log.d(TAG, "JKSdkCallImpl--initPay accountType : " + accountType);
        Log.d(TAG, "JKSdkCallImpl--initPay accountName : " + accountName);
        Log.d(TAG, "JKSdkCallImpl--initPay openId : " + openId);
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        BillStartUp.initGooglePay(serverId, accessToken, accountType, accountName, openId);
                    }
                }
        );
    }

    /**
     * User-center pay results. The SDK's mode argument becomes pay_code, while pay_type is the
     * matching PAY constant.
     */
    IPayListener mIPayListener = new IPayListener() {
        @Override
        public void onSuccess(int mode, String msg) {
            Log.d(TAG, "JKSdkCallImpl pay--onSuccess==================>");
            // Only a success also records purchaseSuccess and reports to GdtImpl. Both use
            // mRealCurrencyAmount as last stored by launchPay, launchPurchase, paySuccess or event
            // 1111.
            handlePay(SUCCESS, mode, msg);
            purchaseSuccess(mRealCurrencyAmount);
            handleGdtPurchase();
        }

        @Override
        public void onFail(int mode, String msg) {
            Log.d(TAG, "JKSdkCallImpl pay--onFail==================>");
            handlePay(PAY.FAIL, mode, msg);
        }

        @Override
        public void onCancel(int mode, String msg) {
            Log.d(TAG, "JKSdkCallImpl pay--onCancel==================>");
            handlePay(PAY.CANCEL, mode, msg);
        }

        @Override
        public void onProcessing(int mode, String msg) {
            Log.d(TAG, "JKSdkCallImpl paying==================>");
            handlePay(PAY.PROCESSING, mode, msg);
        }
    };

    /**
     * BillStartUp pay results. Each callback passes the same PAY constant as both pay_type and
     * pay_code, with the SDK string as pay_message. selectPay only logs.
     */
    PayListener mPayListener = new PayListener() {
        @Override
        public void paySuccess(String s) {
            Log.d(TAG, "JKSdkCallImpl--paySuccess:msg:" + s);
            handlePay(SUCCESS, SUCCESS, s);
            // Unlike the user-center success above, this path reports to GdtImpl but does not call
            // purchaseSuccess.
            handleGdtPurchase();
        }

        @Override
        public void paying(String s) {
            Log.d(TAG, "JKSdkCallImpl--paying:msg:" + s);
            handlePay(PAY.PROCESSING, PAY.PROCESSING, s);
        }

        @Override
        public void payFail(String s) {
            Log.d(TAG, "JKSdkCallImpl--payFail:msg:" + s);
            handlePay(PAY.FAIL, PAY.FAIL, s);
        }

        @Override
        public void payCancel(String s) {
            Log.d(TAG, "JKSdkCallImpl--payCancel:msg:" + s);
            handlePay(PAY.CANCEL, PAY.CANCEL, s);
        }

        @Override
        public void selectPay(String s) {
            Log.d(TAG, "JKSdkCallImpl--selectPay");
        }
    };

    /**
     * pay_type values the host reads: 0 success, 1 fail, -1 cancel, -2 processing. SUCCESS equals
     * the outer SUCCESS constant.
     */
    public interface PAY {
        int SUCCESS = 0;
        int FAIL = 1;
        int CANCEL = -1;
        int PROCESSING = -2;
    }

    /**
     * Connects three sources to handlePay: the user center, the money limit from LimitUtils and
     * BillStartUp. A money-limit hit is reported as FAIL, with the limit's own code as pay_code.
     */
    public void setPayListener() {
        Log.d(TAG, "JKSdkCallImpl--setPayListener");
        mUserCenterImpl.setPayListener(mIPayListener);
        LimitUtils.getInstance().setLimitMoneyListener(new LimitMoneyListener() {
            @Override
            public void limitMoney(int code, String msg) {
                handlePay(PAY.FAIL, code, msg);
            }
        });
        BillStartUp.setPayListener(mPayListener);
    }

    private void handlePay(final int type, final int code, final String message) {
        // Posts through mActivity, so it needs onCreate to have run. pay_message is put into the
        // Bundle as given, even when it is null.
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mainHandler != null) {
                            Bundle b = new Bundle();
                            b.putInt("pay_type", type);
                            b.putInt("pay_code", code);
                            b.putString("pay_message", message);
                            Message msg = new Message();
                            msg.what = PAY_TYPE;
                            msg.obj = b;
                            mainHandler.sendMessage(msg);
                        }
                    }
                }
        );
    }

    /**
     * Last real-currency amount given to a launch method, to paySuccess or through event 1111. It
     * is read on pay success by purchaseSuccess and handleGdtPurchase.
     */
    private int mRealCurrencyAmount = 0;

    public void launchPay(final String iapId, final String cpOrderId, final String extraParams, final int realCurrencyAmount, final String realCurrencyType, final int serverId, final String roleId, final String cpOpenId, final String roleName, final int roleCreateTime, final int roleLevel, final int vipLevel, final String paymentType, final String goodsName) {
        Log.d(TAG, "JKSdkCallImpl--launchPay");
        // The amount is stored before the UI-thread hop, so it is set even if the route below ends
        // up doing nothing.
        mRealCurrencyAmount = realCurrencyAmount;
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Read on the UI thread each time it runs. An empty or missing name skips
                        // both branches, so the purchase does not start and no pay message reaches
                        // the host.
                        String libname = TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name");

                        if (!TextUtils.isEmpty(libname)) {
                            if (libname.equals("BlackPurchaseManager")) {
                                Log.d(TAG, "user center pay");
                                // A refused charge returns here, without calling the user center
                                // and without sending a pay message from this method.
                                if (!allowToCharge(realCurrencyAmount)) return;
                                mUserCenterImpl.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
                            } else {
                                Log.d(TAG, "third party channel pay ");
                                // The create-order listener is installed again before each
                                // third-party purchase, so an order failure reaches the host as
                                // PAY_TYPE FAIL. launchPurchase then uses the paymentType
                                // overload.
                                setCreateOrderListener();
                                launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, paymentType, goodsName);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Same routing as the overload that takes paymentType, except that the third-party branch
     * sends one JSON string to BillStartUp.buy instead of calling launchPurchase.
     */
    public void launchPay(final String iapId, final String cpOrderId, final String extraParams, final int realCurrencyAmount, final String realCurrencyType, final int serverId, final String roleId, final String cpOpenId, final String roleName, final int roleCreateTime, final int roleLevel, final int vipLevel, final String goodsName) {
        Log.d(TAG, "JKSdkCallImpl--launchPay 22");
        mRealCurrencyAmount = realCurrencyAmount;
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        String libname = TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name");

                        if (!TextUtils.isEmpty(libname)) {
                            if (libname.equals("BlackPurchaseManager")) {
                                Log.d(TAG, "user center pay");
                                if (!allowToCharge(realCurrencyAmount)) return;
                                mUserCenterImpl.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
                            } else {
                                Log.d(TAG, "third party channel pay ");
                                setCreateOrderListener();
                                try {
                                    // Keys match the parameter names. For example, amount 600 on
                                    // server 3 gives
                                    // {"iapId":...,"realCurrencyAmount":600,"serverId":3,...}.
                                    JSONObject params = new JSONObject();
                                    params.put("iapId", iapId);
                                    params.put("cpOrderId", cpOrderId);
                                    params.put("extraParams", extraParams);
                                    params.put("realCurrencyAmount", realCurrencyAmount);
                                    params.put("realCurrencyType", realCurrencyType);
                                    params.put("serverId", serverId);
                                    params.put("roleId", roleId);
                                    params.put("cpOpenId", cpOpenId);
                                    params.put("roleName", roleName);
                                    params.put("roleCreateTime", roleCreateTime);
                                    params.put("roleLevel", roleLevel);
                                    params.put("vipLevel", vipLevel);
                                    params.put("goodsName", goodsName);
                                    BillStartUp.buy(params.toString());
                                } catch (Exception e) {
                                    // A JSON or buy failure is caught and printed here, and the
                                    // host gets no pay message for it.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * The minors' limits of the China path, through the user center.
     */
    private static boolean allowToCharge(int amount) {
        return UserCenterImpl.getInstance().allowToCharge(amount);
    }

    public boolean isShowIDCardView() {
        return mUserCenterImpl.isShowIDCardView();
    }

    public void purchaseSuccess(int cost) {
        mUserCenterImpl.purchaseSuccess(cost);
    }

    public void showIDCardView() {
        mUserCenterImpl.showIDCardView();
    }

    public void showTipView() {
        mUserCenterImpl.showTipView();
    }

    public void toPay(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        // Forwards to the launchPay overload that has no paymentType, so it takes the
        // BillStartUp.buy JSON route for third-party channels.
        launchPay(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
    }

    /**
     * The OPPO leisure zone belongs to the OPPO channel SDK, which this build does not hold.
     */
    public void oppoLeisure() {
        Log.d(TAG, "JKSdkCallImpl--oppoLeisure: no OPPO channel");
    }

    /**
     * The host receives GET_VERIFICATION_INFO with the result JSON, or {"code","message"} on failure.
     */
    public void getVerificationInfo() {
        mUserCenterImpl.getVerificationInfo(new IIsVerificationResultListener() {
            @Override
            public void onSuccess(String json) {
                postResult(GET_VERIFICATION_INFO, "realname_verification_info", json);
            }

            @Override
            public void onFail(String msg, int code) {
                postResult(GET_VERIFICATION_INFO, "realname_verification_info", errorJson(code, msg));
            }
        });
    }

    /**
     * The host receives START_VERIFICATION_RESULT with the verification result.
     */
    public void startVerifyActivity() {
        mUserCenterImpl.startVerifyIDCardView(new IVerificationResultListener() {
            @Override
            public void onSuccess(String json) {
                postResult(START_VERIFICATION_RESULT, "start_verification_result", json);
            }

            @Override
            public void onFail(String msg, int code) {
                postResult(START_VERIFICATION_RESULT, "start_verification_result", errorJson(code, msg));
            }
        });
    }

    public void addEvent(String eventTime, String systemTime, String eventName, String eventId, long remark, long eventFunc, String occurredPos, long sessionId, String eventPos, boolean isComplete) {
        O7SdkImpl.getInstance().addEvent(eventTime, systemTime, eventName, eventId, remark, eventFunc, occurredPos, sessionId, eventPos, isComplete);
    }

    /**
     * Signs the account out and tells the host through CLEAN_ACOUNT_DATA.
     */
    public void cancelAccountData() {
        mUserCenterImpl.logout();
        postResult(CLEAN_ACOUNT_DATA, "cancel_account_data", errorJson(SUCCESS, "success"));
    }

    public void setPermissionsManagement() {
        mUserCenterImpl.showPermissions(mActivity);
    }

    public void showPrivacyAgreement(String version) {
        Log.d(TAG, "JKSdkCallImpl--showPrivacyAgreement " + version);
        // version is only logged. The EventBus2 default bus receives the plain string
        // "privacyPolicyWeb".
        EventBus2.getDefault().post("privacyPolicyWeb");
    }

    private void postResult(final int what, final String key, final String value) {
        // Unlike the handle* methods, it sends from the calling thread without runOnUiThread and
        // so does not need mActivity. A null mainHandler drops the result.
        if (mainHandler != null) {
            Bundle b = new Bundle();
            b.putString(key, value);
            Message msg = new Message();
            msg.what = what;
            msg.obj = b;
            mainHandler.sendMessage(msg);
        }
    }

    /**
     * Also used for success replies. errorJson(0, "success") gives {"code":0,"message":"success"},
     * which cancelAccountData sends.
     */
    private static String errorJson(int code, String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public String getPhoneMessages() {
        Log.d(TAG, "JKSdkCallImpl--getPhoneMessages");
        return mUserCenterImpl.getPhoneMessages();
    }

    public String getPhoneNotchInfo() {
        Log.d(TAG, "JKSdkCallImpl--getPhoneNotchInfo");
        return mUserCenterImpl.getPhoneNotchInfo();
    }

    public String getConfigKeys() {
        Log.d(TAG, "JKSdkCallImpl--getConfigKeys");
        return TrackSdkConfig.getInstance().getConfigKeys();
    }

    public void roleLogin(int roleType, String roleId, String roleName, int operationType, int qufuId, int roleLevel, int roleOfficialRank, int roleBattle, int param1, int param2, String param3, int loginTime) {
        Log.d(TAG, "JKSdkCallImpl--roleLogin");
        mUserCenterImpl.roleLogin(roleType, roleId, roleName, operationType, qufuId, roleLevel, roleOfficialRank, roleBattle, param1, param2, param3, loginTime);
    }

    public void roleRegister(int roleType, String roleId, String roleName, int operationType, int qufuId, int roleLevel, int roleOfficialRank, int battle, int reserver1, int reserver2, String reserver3, int time) {
        Log.d(TAG, "JKSdkCallImpl--roleRegister");
        mUserCenterImpl.roleRegister(roleType, roleId, roleName, operationType, qufuId, roleLevel, roleOfficialRank, battle, reserver1, reserver2, reserver3, time);
    }

    public void stepStart(int levelId, String typeName, int battle) {
        Log.d(TAG, "JKSdkCallImpl--stepStart");
        mUserCenterImpl.stepStart(levelId, typeName, battle);
    }

    public void stepEnd(int levelId, String typeName, int battle) {
        Log.d(TAG, "JKSdkCallImpl--stepEnd");
        mUserCenterImpl.stepEnd(levelId, typeName, battle);
    }

    public void taskStart(int taskid, String name, int type, int status, int level) {
        Log.d(TAG, "JKSdkCallImpl--taskStart");
        mUserCenterImpl.taskStart(taskid, name, type, status, level);
    }

    public void taskProcessing(int taskid, String name, int type, int status, int level, int reserver) {
        Log.d(TAG, "JKSdkCallImpl--taskProcessing taskId : " + taskid);
        mUserCenterImpl.taskProcessing(taskid, name, type, status, level, reserver);
    }

    public void taskFinish(int taskid, String name, int type, int status, int level) {
        Log.d(TAG, "JKSdkCallImpl--taskFinish taskId : " + taskid);
        mUserCenterImpl.taskFinish(taskid, name, type, status, level);
    }

    public void payRequest(int serverId, String orderType, int gamePrice, int operationType, int qufuId, String remark, int roleOfficialRank, String roleId, String roleName, String roleLevel, int playerLevel) {
        Log.d(TAG, "JKSdkCallImpl--payRequest serverId : " + serverId);
        mUserCenterImpl.payRequest(serverId, orderType, gamePrice, operationType, qufuId, remark, roleOfficialRank, roleId, roleName, roleLevel, playerLevel);
    }

    public void paySuccess(int serverId, String orderType, int gamePrice, int operationType, int qufuId, String remark, int realCurrencyAmount, String roleId, String roleName, String roleLevel, int playerLevel) {
        Log.d(TAG, "JKSdkCallImpl--paySuccess serverId : " + serverId);
        mRealCurrencyAmount = realCurrencyAmount;
        mUserCenterImpl.paySuccess(serverId, orderType, gamePrice, operationType, qufuId, remark, realCurrencyAmount, roleId, roleName, roleLevel, playerLevel);
    }

    public void payFail(int serverId, String orderType, int gamePrice, int operationType, int qufuId, String remark, int roleOfficialRank, String roleId, String roleName, String roleLevel, int playerLevel) {
        Log.d(TAG, "JKSdkCallImpl--payFail serverId : " + serverId);
        mUserCenterImpl.payFail(serverId, orderType, gamePrice, operationType, qufuId, remark, roleOfficialRank, roleId, roleName, roleLevel, playerLevel);
    }

    public void payCancel(int serverId, String orderType, int gamePrice, int operationType, int qufuId, String remark, int roleOfficialRank, String roleId, String roleName, String roleLevel, int playerLevel) {
        Log.d(TAG, "JKSdkCallImpl--payCancel serverId : " + serverId);
        mUserCenterImpl.payCancel(serverId, orderType, gamePrice, operationType, qufuId, remark, roleOfficialRank, roleId, roleName, roleLevel, playerLevel);
    }

    public void alterCurrency(int roleType, String countType, String roleId, int serverId, String roleName, int money, int operationType, int money2, int instruction, int orderType, String way, int time, String roleePartyName) {
        Log.d(TAG, "JKSdkCallImpl--alterCurrency serverId : " + serverId);
        mUserCenterImpl.alterCurrency(roleType, countType, roleId, serverId, roleName, money, operationType, money2, instruction, orderType, way, time, roleePartyName);
    }

    public void postCrashLog(String json) {
        Log.d(TAG, "JKSdkCallImpl--postCrashLog crashLog : " + json);
        mUserCenterImpl.postCrashLog(json);
    }

    public void postErrorLog(String json) {
        Log.d(TAG, "JKSdkCallImpl--postErrorLog errorLog : " + json);
        mUserCenterImpl.postErrorLog(json);
    }

    public void operateFinal(int operationId, String json) {
        Log.d(TAG, "JKSdkCallImpl--operateFinal operationId : " + operationId);
        mUserCenterImpl.operateFinal(operationId, json);
    }

    public void customizeEvent(int props) {
        Log.d(TAG, "JKSdkCallImpl--customizeEvent eventId : " + props);
        // Ids 142 to 145 go to the ad event path; every other id goes to the user center.
        if (props == 142 || props == 143 || props == 144 || props == 145) {
            adCustomizeEvent(props);
        } else {
            mUserCenterImpl.customizeEvent(props);
        }
        // Event 1012 is posted whichever path was taken. For example, props 143 gives
        // {"event_id":143}.
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("event_id", props);
            EventBus.getInstance().postEvent(1012, eventData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void customizeEvent(int props, String extra) {
        Log.d(TAG, "JKSdkCallImpl--customizeEvent eventId : " + props);
        // Same split as the one-argument version: ids 142 to 145 pass extra on as the ad callback.
        if (props == 142 || props == 143 || props == 144 || props == 145) {
            adCustomizeEvent(props, extra);
        } else {
            mUserCenterImpl.customizeEvent(props, extra);
        }
        try {
            // extra must be a JSON object. The 1012 payload is extra with event_id added or
            // replaced, so {"a":1} with props 50 becomes {"a":1,"event_id":50}. Text that is not
            // JSON throws JSONException, which is caught, so 1012 is skipped after the routed call
            // above has already run.
            JSONObject eventData = new JSONObject(extra);
            eventData.put("event_id", props);
            EventBus.getInstance().postEvent(1012, eventData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void adCustomizeEvent(int props) {
        Log.d(TAG, "JKSdkCallImpl--adCustomizeEvent eventId : " + props);
        mUserCenterImpl.adCustomizeEvent(props);
    }

    public void adCustomizeEvent(int props, String callback) {
        Log.d(TAG, "JKSdkCallImpl--adCustomizeEvent eventId : " + props);
        mUserCenterImpl.adCustomizeEvent(props, callback);
    }

    public void goToWeb(String url, int openType) {
        Log.d(TAG, "JKSdkCallImpl--goToWeb url : " + url);
        mUserCenterImpl.goToWeb(url, openType);
    }

    public void gotoMarket() {
        Log.d(TAG, "JKSdkCallImpl--gotoMarket");
        mUserCenterImpl.gotoMarket();
    }

    /**
     * overseas_share_type values. They start at 1, so 0 is never a share result.
     */
    public interface SHARE {
        int SUCCESS = 1;
        int FAIL = 2;
        int CANCEL = 3;
    }

    public void setSensorListener() {
        Log.d(TAG, "JKSdkCallImpl--setSensorListener");
        // Gravity readings reach the host as sensor_type 0 and gyroscope readings as 1, both under
        // SENSOR_TYPE with the raw message string.
        mUserCenterImpl.setSensorListener(new ISensorListener() {
            @Override
            public void onGravity(final String message) {
                Log.d(TAG, "JKSdkCallImpl--onGravity");
                mActivity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (mainHandler != null) {
                                    Bundle b = new Bundle();
                                    b.putInt("sensor_type", 0);
                                    b.putString("sensor_message", message);
                                    Message msg = new Message();
                                    msg.what = SENSOR_TYPE;
                                    msg.obj = b;
                                    mainHandler.sendMessage(msg);
                                }
                            }
                        }
                );
            }

            @Override
            public void onGyroscope(final String message) {
                Log.d(TAG, "JKSdkCallImpl--onGyroscope");
                mActivity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (mainHandler != null) {
                                    Bundle b = new Bundle();
                                    b.putInt("sensor_type", 1);
                                    b.putString("sensor_message", message);
                                    Message msg = new Message();
                                    msg.what = SENSOR_TYPE;
                                    msg.obj = b;
                                    mainHandler.sendMessage(msg);
                                }
                            }
                        }
                );
            }
        });
    }

    public void startGravitySensor() {
        Log.d(TAG, "JKSdkCallImpl--startGravitySensor");
        mUserCenterImpl.startGravitySensor();
    }

    public void startGyroscopeSensor() {
        Log.d(TAG, "JKSdkCallImpl--startGyroscopeSensor");
        mUserCenterImpl.startGyroscopeSensor();
    }

    public void startVibrate(long milliseconds) {
        Log.d(TAG, "JKSdkCallImpl--startVibrate milliseconds");
        mUserCenterImpl.startVibrate(milliseconds);
    }

    public void initMap() {
        Log.d(TAG, "JKSdkCallImpl--initMap");
        // Only a null value stops initialization, so an empty map_key is still passed to MapImpl.
        String mapKey = TrackSdkConfig.getInstance().get("map_key");
        if (mapKey == null) {
            Log.d(TAG, "JKSdkCallImpl--initMap map key is null");
            return;
        }
        // Location updates reach the host as MAP_TYPE under map_message, posted through mActivity.
        mMapImpl.init(mActivity, mapKey, new IMapEventListener() {
            @Override
            public void onLocation(final String message) {
                mActivity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (mainHandler != null) {
                                    Bundle b = new Bundle();
                                    b.putString("map_message", message);
                                    Message msg = new Message();
                                    msg.what = MAP_TYPE;
                                    msg.obj = b;
                                    mainHandler.sendMessage(msg);
                                }
                            }
                        }
                );
            }
        });
    }

    public void startLocation(int type, boolean onceLocation, int interval, int httpTimeOut, boolean needAddress, boolean onceLocationLatest, boolean mockEnable, int timeOut, boolean geoLanguage, boolean locationCacheEnable, boolean gpsFirst, int locationPurpose) {
        Log.d(TAG, "JKSdkCallImpl--startLocation locationMode : " + type);
        mMapImpl.startLocation(type, onceLocation, interval, httpTimeOut, needAddress, onceLocationLatest, mockEnable, timeOut, geoLanguage, locationCacheEnable, gpsFirst, locationPurpose);
    }

    public void stopLocation() {
        Log.d(TAG, "JKSdkCallImpl--stopLocation");
        mMapImpl.stopLocation();
    }

    public void initPush() {
        Log.d(TAG, "JKSdkCallImpl--initPush");
        mPushImpl.initPush(mActivity.getApplicationContext());
    }

    public void setPushListener() {
        Log.d(TAG, "JKSdkCallImpl--setPushListener");
        // Three sources send the same PUSH codes through handlePush: PushImpl, UMengPushImpl and
        // FirebaseMessagingImpl. Only push_type and push_message are sent, so the host cannot tell
        // which service a token or message came from.
        mPushImpl.setPushListener(new IPushListener() {
            @Override
            public void onRegisterSuccess(String msg) {
                Log.d(TAG, "JKSdkCallImpl--onRegisterSuccess");
                handlePush(PUSH.REGISTER_SUCCESS, msg);
            }

            @Override
            public void onRegisterFail(String msg) {
                Log.d(TAG, "JKSdkCallImpl--onRegisterFail");
                handlePush(PUSH.REGISTER_FAIL, msg);
            }

            @Override
            public void onMessage(String msg) {
                Log.d(TAG, "JKSdkCallImpl--onMessage");
                handlePush(PUSH.MESSAGE, msg);
            }
        });
        // registerPush is called after the listener above is set, so that listener is already in
        // place when registration starts.
        mPushImpl.registerPush();
        UMengPushImpl.getInstance().register(new IUmengRegisterListener() {
            @Override
            public void success(String token) {
                handlePush(PUSH.REGISTER_SUCCESS, token);
            }

            @Override
            public void fail(String error) {
                handlePush(PUSH.REGISTER_FAIL, error);
            }
        });
        FirebaseMessagingImpl.getInstance().addOnTokenListener(new IFireBaseTokenListener() {
            @Override
            public void onToken(String token) {
                handlePush(PUSH.REGISTER_SUCCESS, token);
            }
        });
        FirebaseMessagingImpl.getInstance().addFireBaseMessagingListener(new IFireBaseMessagingListener() {
            @Override
            public void onMessaging(String data) {
                handlePush(PUSH.MESSAGE, data);
            }

            // Notification clicks from FirebaseMessagingImpl are dropped here and send nothing to
            // the host.
            @Override
            public void onClickNotification(int clickId, int clickType) {
            }
        });
    }

    /**
     * push_type values: 1 registration success, with the token or message; 2 registration failure;
     * 3 an incoming message.
     */
    public interface PUSH {
        int REGISTER_SUCCESS = 1;
        int REGISTER_FAIL = 2;
        int MESSAGE = 3;
    }

    private void handlePush(final int type, final String message) {
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mainHandler != null) {
                            Bundle b = new Bundle();
                            b.putInt("push_type", type);
                            b.putString("push_message", message);
                            Message msg = new Message();
                            msg.what = PUSH_TYPE;
                            msg.obj = b;
                            mainHandler.sendMessage(msg);
                        }
                    }
                }
        );
    }

    @Deprecated
    public void initAd(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--initAd");
        // mActivity is used to reach the UI thread, while the activity argument is what AdImpl
        // receives.
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.initAd(activity);
                    }
                }
        );
    }

    public void initAd(Activity activity, String serverId) {
        Log.d(TAG, "JKSdkCallImpl--initAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // A missing or non-numeric app_id or platform_id throws
                        // NumberFormatException, which is logged, and ad initialization still goes
                        // ahead. If app_id parses but platform_id does not, only trackPlatformId
                        // stays -1.
                        int trackAppId = -1;
                        int trackPlatformId = -1;
                        try {
                            trackAppId = Integer.valueOf(TrackSdkConfig.getInstance().get("app_id"));
                            trackPlatformId = Integer.valueOf(TrackSdkConfig.getInstance().get("platform_id"));
                        } catch (NumberFormatException e) {
                            Log.d(TAG, "广告初始化获取app id或者平台id错误");
                            e.printStackTrace();
                        }


                        mAdImpl.initAd(activity, serverId, trackAppId, trackPlatformId, new IAdConfigLoadListener() {
                            @Override
                            public void onSuccess(String msg) {
                                // Config results use what AD_TYPE, with ad_status
                                // config_load_success or config_load_fail, an empty ad_type and
                                // the SDK message as ad_message.
                                handleAdConfig(AD.CONFIG_LOAD_SUCCESS, "", msg);
                            }

                            @Override
                            public void onFail(String msg) {
                                handleAdConfig(AD.CONFIG_LOAD_FAIL, "", msg);
                            }
                        });
                    }
                }

        );
    }

    private void handleAdConfig(final String status, final String adType, final String info) {
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mainHandler != null) {
                            Bundle b = new Bundle();
                            b.putString("ad_status", status);
                            b.putString("ad_type", adType);
                            b.putString("ad_message", info);
                            Message msg = new Message();
                            msg.what = AD_TYPE;
                            msg.obj = b;
                            mainHandler.sendMessage(msg);
                        }
                    }
                }
        );
    }

    /*
    设置广告回调监听器
     */
    public void setAdListener() {
        Log.d(TAG, "JKSdkCallImpl--setAdListener");
        // Each AdImpl callback maps to one AD status string sent as AD_TYPE. Only showSuccess and
        // adClosed also call sendAppflyerEvent.
        mAdImpl.setAdListener(new IAdListener() {
            @Override
            public void loadSuccess(Map<Object, Object> map) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--loadSuccess");
                handleAd(AD.FETCH_SUCCESS, map);
            }

            @Override
            public void loadFail(Map<Object, Object> map) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--loadFail");
                handleAd(AD.FETCH_FAIL, map);
            }

            @Override
            public void showSuccess(Map<Object, Object> map) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--showSuccess");
                handleAd(AD.SHOW_SUCCESS, map);
                sendAppflyerEvent("adShowSuccess", false, map);
            }

            @Override
            public void showFail(Map<Object, Object> map) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--showFail");
                handleAd(AD.SHOW_FAIL, map);
            }

            @Override
            public void adClosed(Map<Object, Object> map) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--adClosed");
                // is_complete is read from the value's string form, so "true" in any letter case
                // counts and a missing value counts as false. The analytics event is sent before
                // the host is told of the close.
                sendAppflyerEvent("adClose", map.get(AD.IS_COMPLETE) != null && Boolean.parseBoolean(map.get(AD.IS_COMPLETE).toString()), map);
                handleAd(AD.CLOSE, map);
            }

            @Override
            public void adClicked(Map<Object, Object> map) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--adClicked");
                handleAd(AD.CLICK, map);
            }

            @Override
            public void showComplete(Map<Object, Object> map) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--showComplete");
                handleAd(AD.SHOW_COMPLETE, map);
            }
        });
    }

    /**
     * The first four strings are keys read from the AdImpl callback map; the rest are ad_status
     * values. The map key adPositionId is sent to the host as ad_position_id.
     */
    public interface AD {
        String AD_VIEW_CONFIG = "ad_view_config";
        String AD_TYPE = "ad_type";
        String IS_COMPLETE = "is_complete";
        String AD_POSITION_ID = "adPositionId";
        String CONFIG_LOAD_SUCCESS = "config_load_success";
        String CONFIG_LOAD_FAIL = "config_load_fail";
        String FETCH_SUCCESS = "ad_fetch_success";
        String FETCH_FAIL = "ad_fetch_fail";
        String SHOW_SUCCESS = "ad_show_success";
        String SHOW_FAIL = "ad_show_fail";
        String CLOSE = "ad_close";
        String CLICK = "ad_click";
        String SHOW_COMPLETE = "ad_show_complete";
    }

    private void handleAd(final String status, final Map<Object, Object> map) {
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mainHandler != null) {
                            // Missing map entries become "" for the strings and false for
                            // is_complete, so the host always gets all five keys. The map is read
                            // when the runnable runs on the UI thread, not when handleAd is
                            // called.
                            Bundle b = new Bundle();
                            b.putString("ad_status", status);
                            b.putString("ad_type", map.get(AD.AD_TYPE) != null ? map.get(AD.AD_TYPE).toString() : "");
                            b.putString("ad_view_config", map.get(AD.AD_VIEW_CONFIG) != null ? map.get(AD.AD_VIEW_CONFIG).toString() : "");
                            b.putBoolean("is_complete", (map.get(AD.IS_COMPLETE) != null && Boolean.parseBoolean(map.get(AD.IS_COMPLETE).toString())));
                            b.putString("ad_position_id", map.get(AD.AD_POSITION_ID) != null ? map.get(AD.AD_POSITION_ID).toString() : "");
                            Message msg = new Message();
                            msg.what = AD_TYPE;
                            msg.obj = b;
                            mainHandler.sendMessage(msg);
                        }
                    }
                }
        );
    }

    public boolean isOpeningAd(String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--isOpeningAd");
        return mAdImpl.isOpeningAd(adPositionId);
    }

    /*
    拉取广告
     */
    @Deprecated
    public void fetchAd(final String adType) {
        // Each ad call from here down to recycleAd posts to the UI thread through mActivity.
        // Results come back only through the listener from setAdListener. The overloads marked
        // deprecated take no adPositionId.
        Log.d(TAG, "JKSdkCallImpl--fetchAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.fetchAd(adType);
                    }
                }
        );
    }

    @Deprecated
    public void fetchBannerAd() {
        Log.d(TAG, "JKSdkCallImpl--fetchBannerAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.fetchBannerAd();
                    }
                }
        );
    }

    public void fetchBannerAd(final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--fetchBannerAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.fetchBannerAd(adPositionId);
                    }
                }
        );
    }

    public void fetchBannerAd(final String adPositionId, final String adId) {
        Log.d(TAG, "JKSdkCallImpl--fetchBannerAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.fetchBannerAd(adPositionId, adId);
                    }
                }
        );
    }

    @Deprecated
    public void isShowBannerAd(final boolean isShow) {
        Log.d(TAG, "JKSdkCallImpl--isShowBannerAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.isShowBannerAd(isShow);
                    }
                }
        );
    }

    public void isShowBannerAd(final boolean isShow, final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--isShowBannerAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // AdImpl takes the position id first, so the two arguments are in the
                        // opposite order from this method's parameters.
                        mAdImpl.isShowBannerAd(adPositionId, isShow);
                    }
                }
        );
    }

    @Deprecated
    public void showBannerAd(final Activity activity, final int location) {
        Log.d(TAG, "JKSdkCallImpl--showBannerAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.showBannerAd(activity, location);
                    }
                }
        );
    }

    public void showBannerAd(final Activity activity, final int location, final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--showBannerAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.showBannerAd(activity, location, adPositionId);
                    }
                }
        );
    }

    @Deprecated
    public void showBannerAd(final Activity activity, final int pixX, final int pixY) {
        Log.d(TAG, "JKSdkCallImpl--showBannerAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.showBannerAd(activity, pixX, pixY);
                    }
                }
        );
    }

    public void showBannerAd(final Activity activity, final int pixX, final int pixY, final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--showBannerAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.showBannerAd(activity, pixX, pixY, adPositionId);
                    }
                }
        );
    }

    @Deprecated
    public void fetchInterAd() {
        Log.d(TAG, "JKSdkCallImpl--fetchInterAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.fetchInterAd();
                    }
                }
        );
    }

    public void fetchInterAd(final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--fetchInterAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.fetchInterAd(adPositionId);
                    }
                }
        );
    }

    public void fetchInterAd(final String adPositionId, final String adId) {
        Log.d(TAG, "JKSdkCallImpl--fetchInterAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.fetchInterAd(adPositionId, adId);
                    }
                }
        );
    }

    @Deprecated
    public void showInterAd() {
        Log.d(TAG, "JKSdkCallImpl--showInterAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.showInterAd();
                    }
                }
        );
    }

    public void showInterAd(final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--showInterAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.showInterAd(adPositionId);
                    }
                }
        );
    }

    @Deprecated
    public void fetchRewardAd() {
        Log.d(TAG, "JKSdkCallImpl--fetchRewardAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.fetchRewardAd();
                    }
                }
        );
    }

    public void fetchRewardAd(final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--fetchRewardAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.fetchRewardAd(adPositionId);
                    }
                }
        );
    }

    public void fetchRewardAd(final String adPositionId, final String adId) {
        Log.d(TAG, "JKSdkCallImpl--fetchRewardAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.fetchRewardAd(adPositionId, adId);
                    }
                }
        );
    }

    @Deprecated
    public void showRewardAd() {
        Log.d(TAG, "JKSdkCallImpl--showRewardAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.showRewardAd();
                    }
                }
        );
    }

    public void showRewardAd(final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--showRewardAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.showRewardAd(adPositionId);
                    }
                }
        );
    }

    @Deprecated
    public void showAd(final String adType) {
        Log.d(TAG, "JKSdkCallImpl--showAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.showAd(adType);
                    }
                }
        );
    }

    @Deprecated
    public void closeAd(final String adType) {
        Log.d(TAG, "JKSdkCallImpl--closeAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.closeAd(adType);
                    }
                }
        );
    }

    public void recycleAd() {
        Log.d(TAG, "JKSdkCallImpl--recycleAd");
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdImpl.recycle();
                    }
                }
        );

    }

    public void setOverseasShareListener() {
        Log.d(TAG, "JKSdkCallImpl--setOverseasShareListener");
        // Share results reach the host as OVERSEAS_SHARE_TYPE with a SHARE code. The message is
        // always empty.
        mUserCenterImpl.setOnShareListener(new IShareListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "JKSdkCallImpl--foreignShareSuccess");
                handleShare(SHARE.SUCCESS, "");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "JKSdkCallImpl--foreignShareCancel");
                handleShare(SHARE.CANCEL, "");
            }

            @Override
            public void onError() {
                Log.d(TAG, "JKSdkCallImpl--foreignShareError");
                handleShare(SHARE.FAIL, "");
            }
        });
    }

    private void handleShare(final int type, final String message) {
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mainHandler != null) {
                            Bundle b = new Bundle();
                            b.putInt("overseas_share_type", type);
                            b.putString("overseas_share_message", message);
                            Message msg = new Message();
                            msg.what = OVERSEAS_SHARE_TYPE;
                            msg.obj = b;
                            mainHandler.sendMessage(msg);
                        }
                    }
                }
        );
    }

    public void googleShare(String imageUrl, String subject, String content) {
        Log.d(TAG, "JKSdkCallImpl--googleShare");
        mUserCenterImpl.googleShare(imageUrl, subject, content);
    }

    public void facebookShare(String content, String uri) {
        Log.d(TAG, "JKSdkCallImpl--facebookShare");
        mUserCenterImpl.facebookShare(content, uri);

    }

    public void facebookShare(String content) {
        Log.d(TAG, "JKSdkCallImpl--facebookShare");
        mUserCenterImpl.facebookShare(content);
    }

    public void twitterShare(String content, String imageUrl, String uri) {
        Log.d(TAG, "JKSdkCallImpl--twitterShare");
        mUserCenterImpl.twitterShare(content, imageUrl, uri);
    }

    public void getFriendList() {
        Log.d(TAG, "JKSdkCallImpl--getFriendList");
        // Friend data reaches the host as game_friends_message with code 0. An error sends code 1
        // with the error text.
        mUserCenterImpl.getFriendList(new IGameFriendsListener() {
            @Override
            public void onCompleted(String userInfo) {
                Log.d(TAG, "JKSdkCallImpl--getFriendList--onCompleted");
                handleFriendList(SUCCESS, userInfo);
            }

            @Override
            public void onError(String message) {
                Log.d(TAG, "JKSdkCallImpl--getFriendList--onError");
                handleFriendList(1, message);
            }
        });
    }

    private void handleFriendList(final int code, final String message) {
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mainHandler != null) {
                            Bundle b = new Bundle();
                            b.putInt("game_friends_code", code);
                            b.putString("game_friends_message", message);
                            Message msg = new Message();
                            msg.what = GAME_FRIENDS_TYPE;
                            msg.obj = b;
                            mainHandler.sendMessage(msg);
                        }
                    }
                }
        );
    }

    public void logAchievedLevelEvent(String achievedLevel) {
        Log.d(TAG, "JKSdkCallImpl--logAchievedLevelEvent");
        // This and the other log*Event methods pass straight to the user center, with no routing
        // or checks.
        mUserCenterImpl.logAchievedLevelEvent(achievedLevel);
    }

    public void logJoinGroupEvent(String groupId, String groupName, String groupType) {
        Log.d(TAG, "JKSdkCallImpl--logJoinGroupEvent");
        mUserCenterImpl.logJoinGroupEvent(groupId, groupName, groupType);
    }

    public void logCompletedTutorialEvent(String contentId, boolean success) {
        Log.d(TAG, "JKSdkCallImpl--logCompletedTutorialEvent");
        mUserCenterImpl.logCompletedTutorialEvent(contentId, success);
    }

    public void logCreateGroupEvent(String groupId, String groupName, String groupOwner, String groupType) {
        Log.d(TAG, "JKSdkCallImpl--logCreateGroupEvent");
        mUserCenterImpl.logCreateGroupEvent(groupId, groupName, groupOwner, groupType);
    }

    public void logPurchasedEvent(String productName, int quantity, String productId, String currency, String orderId, double price) {
        Log.d(TAG, "JKSdkCallImpl--logPurchasedEvent");
        mUserCenterImpl.logPurchasedEvent(productName, quantity, productId, currency, orderId, price);
    }

    public void setThirdLoginListener() {
        Log.d(TAG, "JKSdkCallImpl--setThirdLoginListener");
        mUserCenterImpl.setThirdLoginListener(new IThirdLoginListener() {
            @Override
            public void onSuccess(int code, String msg) {
                // THIRD_LOGIN_SUCCESS is fired with the raw msg before any check, and event 181
                // records the time in seconds. If handleLogin then runs, it fires
                // THIRD_LOGIN_SUCCESS a second time with its own JSON.
                EventBus.getInstance().fireEvent(Constant.EVENT.THIRD_LOGIN_SUCCESS, msg);
                mUserCenterImpl.customizeEvent(181, System.currentTimeMillis() / 1000);
                try {
                    // msg must be a JSON object holding open_id and access_token. Otherwise a
                    // JSONException skips handleLogin and the host hears nothing, while
                    // GdtImpl.register below still runs.
                    JSONObject eventDataObj = new JSONObject(msg);
                    // With bradedex_login_on_platform_fail set to "1", success is posted to the host
                    // only if showLogin is still pending. Otherwise it is posted every time, with
                    // accountType 11 and open_id and access_token read from msg.
                    boolean flag = "1".equals(TrackSdkConfig.getInstance().get("bradedex_login_on_platform_fail"));
                    if (!flag || logining) {
                        handleLogin("", "", 11, eventDataObj.getString(OPEN_ID), eventDataObj.getString(ACCESS_TOKEN), "", SUCCESS, "success");
                    }
                    // Only here is isAnonymousMode cleared, and only when push verify is
                    // supported.
                    if (isAnonymousMode && BillStartUp.isSupportPushVerify) {
                        isAnonymousMode = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mGdtImpl != null) {
                    mGdtImpl.register();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // 1108 is always fired. The host sees the failure only when
                // bradedex_login_on_platform_fail is not "1". Event 182 is logged either way.
                EventBus.getInstance().fireEvent(Constant.EVENT.THIRD_LOGIN_FAIL, msg);
                boolean flag = "1".equals(TrackSdkConfig.getInstance().get("bradedex_login_on_platform_fail"));
                if (!flag) {
                    handleLogin("", "", 1, "", "", "", code, msg);
                }
                JSONObject eventObj = new JSONObject();
                try {
                    eventObj.put("code", code);
                    eventObj.put("message", msg);
                    eventObj.put("time", System.currentTimeMillis() / 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mUserCenterImpl.customizeEvent(182, eventObj.toString());
            }
        });
    }

    /**
     * Order creation success is handed to EventBus as 1106. Failure is handed to EventBus as 1109
     * and goes to the host as PAY_TYPE FAIL with the listener's own code as pay_code.
     */
    public void setCreateOrderListener() {
        Log.d(TAG, "JKSdkCallImpl--setThirdLoginListener");
        mUserCenterImpl.setCreateOrderListener(new ICreateOrderListener() {
            @Override
            public void onSuccess(int code, String msg) {
                // Success goes only to the EventBus; the host gets no message for it.
                EventBus.getInstance().fireEvent(Constant.EVENT.THIRD_CREATE_ORDER_SUCCESS, msg);
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "JKSdkCallImpl--pay Fail msg:" + msg);
                EventBus.getInstance().fireEvent(Constant.EVENT.THIRD_CREATE_ORDER_FAIL, msg);
                handlePay(PAY.FAIL, code, msg);
            }
        });
    }

    public void setObtainSignListener() {
        Log.d(TAG, "JKSdkCallImpl--setObtainSignListener");
        // A sign success goes only to the EventBus. A failure goes only to the host, as PAY_TYPE
        // FAIL with the listener's code, and fires no EventBus event.
        mUserCenterImpl.setObtainSignListener(new IObtainSignListener() {
            @Override
            public void onSuccess(int code, String msg) {
                EventBus.getInstance().fireEvent(Constant.EVENT.THIRD_GET_SIGN_SUCCESS, msg);
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "JKSdkCallImpl--pay Fail msg:" + msg);
                handlePay(PAY.FAIL, code, msg);
            }
        });
    }

    public void loginThirdAccount(String json) {
        Log.d(TAG, "JKSdkCallImpl--loginThirdAccount");
        // Reached from onEvent id 1100 with the third_login_message value, which may be null if
        // that key is absent.
        mUserCenterImpl.loginThirdAccount(json);
    }

    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String paymentType, String goodsName) {
        Log.d(TAG, "JKSdkCallImpl--launchPurchase");
        // Stores the amount for later pay-success reporting, then hands off. launchPay's
        // third-party branch calls this on the UI thread.
        mRealCurrencyAmount = realCurrencyAmount;
        mUserCenterImpl.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, paymentType, goodsName);
    }

    public void launchPurchaseWithNotifyUrl(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String paymentType, String goodsName) {
        Log.d(TAG, "JKSdkCallImpl--launchPurchaseWithNotifyUrl");
        // Installs the create-order listener before handing off, so an order failure reaches the
        // host as PAY_TYPE FAIL.
        setCreateOrderListener();
        mUserCenterImpl.launchPurchaseWithNotifyUrl(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, paymentType, goodsName);
    }

    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        Log.d(TAG, "JKSdkCallImpl--launchPurchase");
        mRealCurrencyAmount = realCurrencyAmount;
        mUserCenterImpl.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
    }

    public void launchPurchase(String json) {
        Log.d(TAG, "JKSdkCallImpl--launchPurchase");
        mUserCenterImpl.launchPurchase(json);
    }

    public void obtainSign(String cpOrderId, String psProductId) {
        Log.d(TAG, "JKSdkCallImpl--obtainSign");
        mUserCenterImpl.obtainSign(cpOrderId, psProductId);
    }

    public void queryOrder(String orderInfo) {
        Log.d(TAG, "JKSdkCallImpl--queryOrder");
        mUserCenterImpl.queryOrder(orderInfo);
    }

    public void commonPayVerify(String rawData) {
        Log.d(TAG, "JKSdkCallImpl--commonPayVerify");
        mUserCenterImpl.commonPayVerify(rawData);
    }

    public void renewPostCommonPayVerify(String reVerifyItemId) {
        Log.d(TAG, "JKSdkCallImpl--renewPostCommonPayVerify");
        mUserCenterImpl.renewPostCommonPayVerify(reVerifyItemId);
    }

    public void setConfig(final String roleId, final String roleName, final int serverId) {
        // Does nothing until a login has stored mAccessToken. app_id, app_key and platform_id are
        // read from TrackSdkConfig at call time, and the UI flag comes from isUseJKCssUI.
        if (TextUtils.isEmpty(mAccessToken)) {
            return;
        }

        CssParameter cssParameter = new CssParameter();
        cssParameter.setAccessToken(mAccessToken);
        cssParameter.setAppId(TrackSdkConfig.getInstance().get("app_id"));
        cssParameter.setAppKey(TrackSdkConfig.getInstance().get("app_key"));
        cssParameter.setPlatformId(TrackSdkConfig.getInstance().get("platform_id"));
        cssParameter.setRoleId(roleId);
        cssParameter.setRoleName(roleName);
        cssParameter.setServerId(serverId);

        cssParameter.setUseJKCssUI(isUseJKCssUI());
        CssImpl.getInstance().setConfig(mActivity, cssParameter);
    }

    public void openCustomService() {
        CssImpl.getInstance().showCss(mActivity);
    }

    private boolean isUseJKCssUI() {
        // True unless is_use_jk_css_ui is exactly "0", so a missing key gives true.
        return !"0".equals(TrackSdkConfig.getInstance().get("is_use_jk_css_ui"));
    }

    public void addCustomServiceListener() {
        CssImpl.getInstance().addCustomServiceListener(new ICustomServiceListener() {

            @Override
            public void onSuccess(final int type, String msg) {
                try {
                    // msg must be a JSON object; "type" is added to it and it goes to the host
                    // with custom_code 0. If msg is not JSON, the exception is caught and no
                    // message is sent.
                    final JSONObject client = new JSONObject(msg);
                    client.put("type", type);
                    mActivity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (mainHandler != null) {
                                        Bundle b = new Bundle();
                                        b.putInt("custom_code", SUCCESS);
                                        b.putInt("custom_type", type);
                                        b.putString("custom_message", client.toString());
                                        Message msg = new Message();
                                        msg.what = CUSTOM_SERVICE_INFO;
                                        msg.obj = b;
                                        mainHandler.sendMessage(msg);
                                    }
                                }
                            }
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final int type, final int code, final String msg) {
                // A failure sends custom_code set to the failure code and a
                // {"type","code","message"} JSON, posted from the UI thread.
                final JSONObject client = new JSONObject();
                try {
                    client.put("type", type);
                    client.put("code", code);
                    client.put("message", msg);
                    mActivity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (mainHandler != null) {
                                        Bundle b = new Bundle();
                                        b.putInt("custom_code", code);
                                        b.putInt("custom_type", type);
                                        b.putString("custom_message", client.toString());
                                        Message msg = new Message();
                                        msg.what = CUSTOM_SERVICE_INFO;
                                        msg.obj = b;
                                        mainHandler.sendMessage(msg);
                                    }
                                }
                            }
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void addPushMessageListener() {
        // Both notification kinds share PUSH_SERVICE_INFO, so the host must branch on push_code. A
        // new message sends push_code 0 with the raw jsonStr. A click sends push_code 1 with
        // {"code":0,"message":"success","data":{"ticket_id":...,"state":...}}.
        CssImpl.getInstance().addCustomServiceNotificationListener(new ICustomServiceNotificationListener() {

            /**
             * 客服消息通知
             *
             * @param jsonStr
             */
            @Override
            public void onMessaging(final String jsonStr) {
                mActivity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (mainHandler != null) {
                                    Bundle b = new Bundle();
                                    b.putInt("push_code", SUCCESS);
                                    b.putString("push_message", jsonStr);
                                    Message msg = new Message();
                                    msg.what = PUSH_SERVICE_INFO;
                                    msg.obj = b;
                                    mainHandler.sendMessage(msg);
                                }
                            }
                        }
                );
            }

            /**
             * 点击客服消息通知
             *
             * @param ticketId
             * @param state
             */
            @Override
            public void onClickNotification(int ticketId, int state) {
                final JSONObject object = new JSONObject();
                try {
                    object.put("code", SUCCESS);
                    object.put("message", "success");
                    JSONObject data = new JSONObject();
                    data.put("ticket_id", ticketId);
                    data.put("state", state);
                    object.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mActivity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (mainHandler != null) {
                                    Bundle b = new Bundle();
                                    b.putInt("push_code", 1);
                                    b.putString("push_message", object.toString());
                                    Message msg = new Message();
                                    msg.what = PUSH_SERVICE_INFO;
                                    msg.obj = b;
                                    mainHandler.sendMessage(msg);
                                }
                            }
                        }
                );
            }
        });
    }

    public void getFaqTypeList() {
        CssImpl.getInstance().getFaqTypeList();
    }

    public void faqSearchById(int id, int page, int size) {
        CssImpl.getInstance().faqSearchById(id, page, size);
    }

    public void faqSearchByContent(String content, int page, int size) {
        CssImpl.getInstance().faqSearchByContent(content, page, size);
    }

    public void faqEvaluate(int faqId, String recognition) {
        // Compares upper-cased text with each enum's toString, so "useful" selects USEFUL. Any
        // other text makes no call at all.
        if (recognition.toUpperCase().equals(ICustomServiceListener.FaqEvaluation.USEFUL.toString().toUpperCase())) {
            CssImpl.getInstance().faqEvaluate(faqId, ICustomServiceListener.FaqEvaluation.USEFUL);
        } else if (recognition.toUpperCase().equals(ICustomServiceListener.FaqEvaluation.USELESS.toString().toUpperCase())) {
            CssImpl.getInstance().faqEvaluate(faqId, ICustomServiceListener.FaqEvaluation.USELESS);
        }
    }

    public void openAlbum() {
        CssImpl.getInstance().openAlbum(mActivity);
    }

    public void deleteAlbumWithFile(String path) {
        CssImpl.getInstance().deleteAlbumWithFile(path);
    }

    public void createTicket(int type, String descibe, String recognition, String identity) {
        // An unknown type or contact text becomes null and is passed to CssImpl as null.
        CssImpl.getInstance().createTicket(getTicketType(type), descibe, getContactType(recognition), identity);
    }

    private ICustomServiceListener.ContactType getContactType(String type) {
        // Compares upper-cased forms, so "Email" and "EMAIL" both map to EMAIL; anything else
        // returns null.
        if (ICustomServiceListener.ContactType.CELLPHONE.toString().toUpperCase().equals(type.toUpperCase())) {
            return ICustomServiceListener.ContactType.CELLPHONE;
        } else if (ICustomServiceListener.ContactType.EMAIL.toString().toUpperCase().equals(type.toUpperCase())) {
            return ICustomServiceListener.ContactType.EMAIL;
        } else if (ICustomServiceListener.ContactType.FACEBOOK.toString().toUpperCase().equals(type.toUpperCase())) {
            return ICustomServiceListener.ContactType.FACEBOOK;
        } else if (ICustomServiceListener.ContactType.GOOGLE.toString().toUpperCase().equals(type.toUpperCase())) {
            return ICustomServiceListener.ContactType.GOOGLE;
        } else if (ICustomServiceListener.ContactType.TWITTER.toString().toUpperCase().equals(type.toUpperCase())) {
            return ICustomServiceListener.ContactType.TWITTER;
        } else {
            return null;
        }
    }

    private ICustomServiceListener.TicketType getTicketType(int type) {
        // Matches the int against each TicketType's getType(); no match returns null.
        if (type == ICustomServiceListener.TicketType.PAYMENT.getType()) {
            return ICustomServiceListener.TicketType.PAYMENT;
        } else if (type == ICustomServiceListener.TicketType.GAME.getType()) {
            return ICustomServiceListener.TicketType.GAME;
        } else if (type == ICustomServiceListener.TicketType.BUG.getType()) {
            return ICustomServiceListener.TicketType.BUG;
        } else if (type == ICustomServiceListener.TicketType.REPORT.getType()) {
            return ICustomServiceListener.TicketType.REPORT;
        } else {
            return null;
        }
    }

    public void getTicketList(int page, int size) {
        CssImpl.getInstance().getTicketList(page, size);
    }

    public void getTicketMsgList(int ticketId, int page, int size) {
        CssImpl.getInstance().getTicketMsgList(ticketId, page, size);
    }

    public void ticketReply(int ticketId, String content) {
        CssImpl.getInstance().ticketReply(ticketId, content);
    }

    private void initEvent() {
        // onEvent handles exactly these seven ids. Since this runs in the constructor, each
        // instance registers once.
        EventBus.getInstance().addListener(1100, this);
        EventBus.getInstance().addListener(1101, this);
        EventBus.getInstance().addListener(1102, this);
        EventBus.getInstance().addListener(1103, this);
        EventBus.getInstance().addListener(1104, this);
        EventBus.getInstance().addListener(CAPTURE_SCREEN_ID, this);
        EventBus.getInstance().addListener(1111, this);
    }

    @Override
    public void onEvent(int i, Object o) {
        Log.d(TAG, "JKSdkCallImpl************onEvent");
        // Ids 1100 to 1104 need a Map payload. Any other payload leaves eventData null, so those
        // cases do nothing, and a missing key passes null on.
        Map<String, String> eventData = null;
        if (o instanceof Map) {
            eventData = (Map<String, String>) o;
        }
        switch (i) {
            case 1100:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_LOGIN");
                if (eventData != null) {
                    loginThirdAccount(eventData.get("third_login_message"));
                }
                break;
            case 1101:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_PAY_SIGN");
                if (eventData != null) {
                    // The sign listener is installed before each request. sign_str goes in as
                    // cpOrderId and sign_type as psProductId.
                    setObtainSignListener();
                    obtainSign(eventData.get("sign_str"), eventData.get("sign_type"));
                }
                break;
            case 1102:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_PAY_VERIFY_ORDER");
                if (eventData != null) {
                    commonPayVerify(eventData.get("orderInfo"));
                }
                break;
            case 1103:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_PAY_RE_VERIFY_ORDER");
                if (eventData != null) {
                    renewPostCommonPayVerify(eventData.get("extra_str"));
                }
                break;

            case 1104:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_QUERY_ORDER");
                if (eventData != null) {
                    // Installs mIPayListener again, so the query result is reported through
                    // handlePay.
                    mUserCenterImpl.setPayListener(mIPayListener);
                    queryOrder(eventData.get("jk_order_id"));
                }
                break;
            case 1111:
                Log.i(TAG, "MainActivity************onEvent--THIRD_CREATE_ORDER");
                try {
                    // 1111 reads o.toString() as JSON instead of a Map. A null or non-JSON payload
                    // is caught below, and nothing is launched.
                    JSONObject data = new JSONObject(o.toString());
                    // Missing fields fall back to the optString and optInt defaults ("" and 0)
                    // instead of failing. This launch updates mRealCurrencyAmount.
                    mRealCurrencyAmount = data.optInt("realCurrencyAmount");
                    mUserCenterImpl.launchPurchase(
                            data.optString("iapId"),
                            data.optString("cpOrderId"),
                            data.optString("extraParams"),
                            data.optInt("realCurrencyAmount"),
                            data.optString("realCurrencyType"),
                            data.optInt("serverId"),
                            data.optString("roleId"),
                            data.optString("cpOpenId"),
                            data.optString("roleName"),
                            data.optInt("roleCreateTime"),
                            data.optInt("roleLevel"),
                            data.optInt("vipLevel"),
                            data.optString("paymentType"),
                            data.optString("goodsName")
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CAPTURE_SCREEN_ID:
                Log.d(TAG, "JKSdkCallImpl************onEvent--CAPTURE_SCREEN_ID");
                String filePath = CAPTURE_SCREEN_PATH;
                // mkdirs leaves an existing folder as it is. The path is sent afterwards, whether
                // or not the folder could be created.
                File captureScreenPath = new File(filePath);
                //创建保存截图的文件夹
                captureScreenPath.mkdirs();
                Bundle b = new Bundle();
                b.putString("capture_screen_path", filePath + CAPTURE_SCREEN_NAME);
                Message msg = new Message();
                msg.what = CAPTURE_SCREEN;
                msg.obj = b;
                mainHandler.sendMessage(msg);
                break;
        }
    }

    public void handleGdtPurchase() {
        // Sends mRealCurrencyAmount divided by 10 with integer division, as {"value":n}. For
        // example, 995 becomes 99 and 5 becomes 0. Both pay listeners call it on success.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("value", mRealCurrencyAmount / 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mGdtImpl != null) {
            mGdtImpl.purchase(jsonObject.toString());
        }
    }

    public void goToWebDialog(String webUrl, int mode) {
        Log.d(TAG, "javanativeImpl--goToWebDialog");
        mUserCenterImpl.goToWebDialog(webUrl, mode);
    }

    public void getABTestVersion() {
        Log.i(TAG, "JKSdkCallImpl--getABTestVersion");
        mUserCenterImpl.getABTestVersion();
    }

    public void initAliyunParameter(String endPoint, String accessKey, String secretKey) {
        Log.d(TAG, "javanativeImpl--initAliyunParameter");
        mUserCenterImpl.initAliyunParameter(endPoint, accessKey, secretKey);
    }

    public void sendAliyun(String jsUrl, String remoteDestination, String localCachePath, String ext, String bucketName) {
        Log.d(TAG, "javanativeImpl--sendAliyun");
        mUserCenterImpl.sendAliyun(jsUrl, remoteDestination, localCachePath, ext, bucketName);
    }

    public void setLogFileEnable(boolean fileLog, int level) {
        mUserCenterImpl.setLogFileEnable(fileLog, level);
    }

    public void appflyerCustomEvent(String eventName, String eventValue) {
        // The three custom-event methods each forward name and value to one analytics wrapper,
        // with no checks.
        Log.d(TAG, "javanativeImpl--appflyerCustomEvent");
        AppFlyerImpl.getInstance().custom(eventName, eventValue);
    }

    public void firebaseAnalyticsCustomEvent(String eventName, String eventValue) {
        Log.d(TAG, "javanativeImpl--firebaseAnalyticsCustomEvent");
        FirebaseAnalyticsImpl.getInstance().custom(eventName, eventValue);
    }

    public void facebookCustomEvent(String eventName, String eventValue) {
        Log.d(TAG, "javanativeImpl--facebookCustomEvent");
        FacebookEventImpl.getInstance().custom(eventName, eventValue);
    }

    private void sendAppflyerEvent(String status, boolean isComplete, Map<Object, Object> map) {
        // The event name depends on the ad type. reward counts only when isComplete, and only
        // adClosed can pass true. interstitial and banner count only when status is not adClose,
        // which means on showSuccess. For example, type "reward", complete, with position "p1"
        // gives ads_Rewarded_p1. Any other case leaves the name empty and sends nothing.
        String eventName = "";
        try {
            // A missing ad type throws on toString. The exception is caught below, and no event is
            // sent.
            String adType = map.get(AD.AD_TYPE).toString();
            Log.d(TAG, "javanativeImpl---adType:" + adType);
            if (adType.equals("reward") && isComplete) {
                eventName = "ads_Rewarded_" + map.get(AD.AD_POSITION_ID);
            } else if (adType.equals("interstitial") && !status.equals("adClose")) {
                eventName = "ads_Interstitial_" + map.get(AD.AD_POSITION_ID);
            } else if (adType.equals("banner") && !status.equals("adClose")) {
                eventName = "ads_Banner_" + map.get(AD.AD_POSITION_ID);
            }

            if (!TextUtils.isEmpty(eventName)) {
                appflyerCustomEvent(eventName, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
