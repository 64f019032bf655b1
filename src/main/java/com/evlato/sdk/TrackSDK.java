/*
 * Connects a host app to the SDK's login, payment, analytics and floating-ball components through
 * static methods. init builds one instance in the UI process, keeps the application context and a
 * Handler, and posts prepare to set up the managers and register the instance on EventBus2. The
 * host forwards its activity lifecycle calls, which track a weak current activity and a strong
 * mActivity and create, hide or tear down the floating ball on the main thread. Results arrive as
 * EventBus2 events in the @Subscribe methods and are passed back to the host as Message objects on
 * that Handler, with what codes such as 200 login, 300 error and 400 logout.
 */
package com.evlato.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quanorix.firebaselib.event.FacebookEvent;
import com.quanorix.firebaselib.login.FacebookLoginer;
import com.quanorix.firebaselib.login.GoogleLoginer;
import com.quanorix.firebaselib.login.LineLoginer;
import com.quanorix.firebaselib.login.TwitterLoginer;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.crash.CrashHandler;
import com.evlato.sdk.event.AnalyticsManager;
import com.evlato.sdk.event.EventManager;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.oauth.ThirdPartyLoginHandler;
import com.evlato.sdk.oauth.pay.PayManager;
import com.evlato.sdk.report.model.ApiResponse;
import com.evlato.sdk.account.UserInfo2;
import com.evlato.sdk.service.RestartAppService;
import com.evlato.sdk.ui.activity.ThirdUserCenterActivity;
import com.evlato.sdk.ui.activity.ThirdUserCenterV2Activity;
import com.evlato.sdk.ui.activity.UserHelpActivity;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.DeviceInitializer;
import com.evlato.sdk.utils.JsonUtils3;
import com.braletor.engine_common.utils.LogUtils;
import com.evlato.sdk.utils.NotchUtils;
import com.evlato.sdk.utils.PermissionUtils;
import com.evlato.sdk.utils.PrefsUtils;
import com.bradedex.appflyerlib.ProcessUtils;
import com.evlato.sdk.widget.FloatingBallWindow;
import com.evlato.sdk.widget.animation.GravityPosition;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackSDK {
    /**
     * Bundle keys for the code and message of the what 305 message sent by loginThird.
     */
    public static final String THIRD_LOGIN_CODE = "third_login_code";
    public static final String THIRD_LOGIN_MESSAGE = "third_login_message";
    /**
     * Application context, set only in the constructor; stays null if init ran outside the UI
     * process.
     */
    public static Context mHostContext;
    /**
     * Weak reference to the latest created activity. It is null before the first onActivityCreate
     * after init and again after onActivityDestroy.
     */
    public static WeakReference<Activity> sCurrentActivity;
    /**
     * Carries both the posted setup and UI work and the result messages for the host. It is
     * assigned only in the constructor, so init must have run in the UI process before any method
     * that posts to it.
     */
    private static Handler mainHandler;
    private static AnalyticsManager mTrackHandler;
    private static TrackSDK sInstance;
    /**
     * Live floating ball, or null when none is on screen; initFloatView creates it lazily and
     * removeFloatView discards it.
     */
    private static FloatingBallWindow mFloatView;
    /**
     * Remembered ball position: removeFloatView saves into it and initFloatView builds each new
     * ball from a copy of it.
     */
    private static GravityPosition sFloatPoint = new GravityPosition();
    /**
     * Visibility the ball should have, View.VISIBLE or View.GONE; resume and restart only rebuild
     * the ball when it is VISIBLE.
     */
    private static int mDisplay = View.GONE;
    /**
     * Set when the user hides the ball from its menu; blocks initFloatView and displayFloatView
     * until logoutSuccess clears it.
     */
    private static boolean sIsHidden = false;
    /**
     * True when the stored preference "single" is "1"; then login is anonymous and initFloatView
     * never shows the ball.
     */
    private static boolean SINGLE = false;
    private static boolean LOGIN_SUCCESS = false;
    private static int mOrientation = -1;
    /**
     * Strong reference to the last activity passed to onActivityCreate, used to start activities
     * and to run UI work.
     */
    private static Activity mActivity;
    public static boolean isJumpPaymentApp = false;
    /**
     * Storage permissions asked for by requestPermissions on API 23 and above.
     */
    public static final String[] requestPermissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    private static boolean abtestUsing = false;

    /**
     * Private so that init is the only way to build sInstance.
     */
    private TrackSDK(Context context, Handler handler) {
        // Returns before any field is set, so in other processes mHostContext and mainHandler stay
        // null.
        if (!ProcessUtils.isUIProcess(context)) {
            return;
        }

        // Starts the request-login timing that showLogin later closes with endRequestLogin.
        EventManager.startRequestLogin();
        // An Application is kept as is; any other Context is replaced by its application context,
        // so this static field never holds an activity.
        if (context instanceof Application) {
            mHostContext = context;
        } else {
            mHostContext = context.getApplicationContext();
        }

        // A host Handler receives the result messages; without one, a plain main-looper Handler is
        // made, and since it overrides no handleMessage the result messages reach no host code.
        if (handler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        } else {
            mainHandler = handler;
        }

        // prepare is posted, so it runs on the handler's thread after the constructor returns;
        // until then mTrackHandler and the managers are not set up.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                prepare();
            }
        });
    }

    private void prepare() {
        DeviceInfo.init(mHostContext);
        // Registers this instance so that its @Subscribe methods receive EventBus2 events.
        EventBus2.getDefault().register(this);
        mTrackHandler = AnalyticsManager.getInstance(mHostContext);
        OAuthManager.getInstance(mHostContext);
        PayManager.getInstance(mHostContext);
        ReportDispatcher.init(mTrackHandler);
        EventManager.getInstance(mTrackHandler);
        CrashHandler.getInstance().init(mHostContext);

        // Only the exact string "1" turns on single mode; any other stored value leaves SINGLE
        // false.
        String single = PrefsUtils.getString(mHostContext, "single");
        if (single.equals("1")) {
            SINGLE = true;
        }
        AliyunLogger.getInstance();
        DeviceInitializer.init(mHostContext, DeviceInfo.getAppId(), DeviceInfo.getPlatformId(), null);
    }

    /**
     * Returns null until the task posted by onActivityCreate has run initGoogleFacebook.
     */
    public static TwitterLoginer getTwitterLoginer() {
        return mTwitterLoginer;
    }

    /**
     * Always returns null, whatever mLineLoginer holds.
     */
    public static LineLoginer getLineLoginer() {
        return null;
    }


    /**
     * Only the first call builds the instance; later calls ignore their arguments, even when the
     * first call ran outside the UI process and set nothing up.
     */
    public static void init(Context context, Handler handler) {
        if (sInstance == null) {
            sInstance = new TrackSDK(context, handler);
        }
        LogUtils.i("version 7.4.1");
    }

    /**
     * Runs on the main handler: closes the request-login timing, opens the open-login timing, then
     * starts login. Login is skipped when activity is null or init has built no instance.
     */
    public static void showLogin(final Activity activity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventManager.endRequestLogin();
                EventManager.startOpenLogin();
                LogUtils.i("showLogin");
                if (activity != null && sInstance != null) {
                    startOAuth(activity);
                }
            }
        });
    }

    /**
     * mActivity is stored even before init, but sCurrentActivity only once an instance exists, so
     * the floating ball needs init to have run first.
     */
    public static void onActivityCreate(final Activity activity) {
        mActivity = activity;
        LogUtils.i("onActivityCreate");
        if (activity != null && sInstance != null) {
            sCurrentActivity = new WeakReference<>(activity);
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Facebook events and notch adaptation are set up with the new activity on the
                // main handler's thread.
                FacebookEvent.init(activity);
                NotchUtils.adaptNotch(activity);
                // The Google, Facebook and Twitter loginers are rebuilt on every activity create, so
                // their getters return null until this posted task has run.
                initGoogleFacebook();
            }
        });
    }

    private static GoogleLoginer mGoogleLoginer;
    private static FacebookLoginer mFacebookLoginer;
    private static LineLoginer mLineLoginer;
    private static TwitterLoginer mTwitterLoginer;

    /**
     * Replaces the three loginers with fresh instances on each call, dropping the previous ones.
     */
    private static void initGoogleFacebook() {
        mGoogleLoginer = new GoogleLoginer();
        mFacebookLoginer = new FacebookLoginer();
        mTwitterLoginer = new TwitterLoginer();
    }

    public static GoogleLoginer getGoogleLoginer() {
        return mGoogleLoginer;
    }

    public static FacebookLoginer getFacebookLoginer() {
        return mFacebookLoginer;
    }


    /**
     * Does nothing until an activity has been created. Reports the page by its simple class name,
     * for example "MainActivity", then rebuilds the ball only when mDisplay is VISIBLE, as it is
     * after a login made it visible and a pause removed it.
     */
    public static void onActivityResume() {
        LogUtils.i("onActivityResume");
        if (mActivity != null) {
            ReportDispatcher.onPageResume(mHostContext, mActivity.getClass().getSimpleName());
            EventManager.resumeBehaviour();

            OAuthManager.getInstance(mHostContext).sendAppInitialization();

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mDisplay == View.VISIBLE) {
                        initFloatView();
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the floating ball after a restart when it should be visible, the same way as
     * onActivityResume.
     */
    public static void onActivityRestart() {
        LogUtils.i("onActivityRestart");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDisplay == View.VISIBLE) {
                    initFloatView();
                }
            }
        });
    }

    /**
     * Removing the ball here saves its position into sFloatPoint, so the next resume shows it
     * where the user left it.
     */
    public static void onActivityPause() {
        LogUtils.i("onActivityPause");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ReportDispatcher.onPagePause();
                removeFloatView();

                EventManager.pauseBehaviour();
            }
        });
    }

    /**
     * Takes the ball down when the activity stops; it comes back on restart or resume while
     * mDisplay stays VISIBLE.
     */
    public static void onActivityStop() {
        LogUtils.i("onActivityStop");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                removeFloatView();
            }
        });
    }

    /**
     * mDisplay is set before posting, so resume or restart tasks already queued see GONE and do
     * not rebuild the ball.
     */
    public static void onActivityDestroy() {
        LogUtils.i("onActivityDestroy");
        mDisplay = View.GONE;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // removeFloatView saves the final position first and sFloatPoint.reset then clears
                // it, so the position is not kept across activities.
                removeFloatView();
                removeActivity();
                sFloatPoint.reset();
                DeviceInfo.unregisterReceivers(mHostContext);
                EventBus2.getDefault().unregister(TrackSDK.class);
                OAuthManager.getInstance(mHostContext).release();
            }
        });

    }

    /**
     * Single mode posts an anonymous-login event; otherwise auto login starts and the open-login
     * timing ends. The no-network toast is shown in both cases, after login has been started.
     */
    private static void startOAuth(Activity activity) {
        if (SINGLE) {
            EventBus2.getDefault().post("doLoginAnonymous");
        } else {
            OAuthManager.getInstance(mHostContext).autoLogin(activity);
            EventManager.endOpenLogin();
        }

        if (!HttpClient.getInstance(mHostContext).isNetworkAvailable()) {
            Toast.makeText(mHostContext, R.string.not_connected, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs only on API 23 and above and uses the SDK level as the request code, so on API 30 the
     * request code is 30.
     */
    public static void requestPermissions(final Activity activity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
                    PermissionUtils.requestPermissions(activity, requestPermissions, Build.VERSION.SDK_INT);

                }
            }
        });
    }

    /**
     * Does nothing in single mode, without a live current activity, or once the user hid the ball.
     * The ball is created only once and from a copy of sFloatPoint, so moving it changes the saved
     * point only when removeFloatView stores its final position.
     */
    private static void initFloatView() {
        if (!SINGLE) {
            WeakReference<Activity> activity = sCurrentActivity;
            if (activity == null || activity.get() == null || sIsHidden) {
                return;
            }
            if (mFloatView == null) {
                GravityPosition p = new GravityPosition(sFloatPoint.gravity, sFloatPoint.offsetX, sFloatPoint.offsetY);
                mFloatView = new FloatingBallWindow(sCurrentActivity.get(), p);
                mFloatView.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 1: 用户中心, 2: 隐藏悬浮球
                        switch (v.getId()) {
                            case 1:
                                // The user center opens only when checkNetworkAndToast returns
                                // true.
                                if (HttpClient.getInstance(mHostContext).checkNetworkAndToast()) {
                                    startUserCenter();
                                }
                                break;
                            case 2:
                                mFloatView.hide();
                                // After this, no ball is built or shown again until logoutSuccess
                                // resets the flag.
                                sIsHidden = true;
                                break;
                        }
                    }
                });
            }

            // Applies the wanted visibility to both a new and an existing ball.
            mFloatView.setBallVisibility(mDisplay);
        }

    }


    private static void displayFloatView(int visibility) {
        WeakReference<Activity> activity = sCurrentActivity;
        if (activity == null || activity.get() == null || sIsHidden) {
            return;
        }

        initFloatView();
        mDisplay = visibility;
        if (mFloatView != null) {
            mFloatView.setBallVisibility(visibility);
        }
    }


    /**
     * mDisplay is updated even when no activity is available, so a later resume or restart will
     * still show the ball. The UI work runs through mActivity.runOnUiThread.
     */
    public static void showFloatView() {
        Log.i("LogUtils", "showFloatView");
        if (mDisplay == View.GONE) {
            mDisplay = View.VISIBLE;
        }
        WeakReference<Activity> activity = sCurrentActivity;
        if (activity == null || activity.get() == null || mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initFloatView();
                if (mFloatView != null) {
                    mFloatView.setBallVisibility(mDisplay);
                }
            }
        });

    }

    /**
     * Calls initFloatView first, which may create a ball with the GONE visibility just set, and
     * then hides it.
     */
    public static void hiddenFloatView() {
        Log.i("LogUtils", "hiddenFloatView");
        if (mDisplay == View.VISIBLE) {
            mDisplay = View.GONE;
        }
        WeakReference<Activity> activity = sCurrentActivity;
        if (activity == null || activity.get() == null || mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initFloatView();
                if (mFloatView != null) {
                    mFloatView.hide();
                }
            }
        });

    }

    /**
     * Clears the reference and drops the field, so checks on sCurrentActivity treat the app as
     * having no activity.
     */
    private static void removeActivity() {
        if (sCurrentActivity != null) {
            sCurrentActivity.clear();
        }
        sCurrentActivity = null;

    }

    /**
     * release hands back the ball's final position, which is stored for the next ball; nulling the
     * field makes initFloatView create a new window.
     */
    private static void removeFloatView() {
        if (mFloatView != null) {
            GravityPosition p = mFloatView.release();
            sFloatPoint.setPosition(p.gravity, p.offsetX, p.offsetY);
            mFloatView = null;
        }
    }

    /**
     * Only changes the saved position; a ball already on screen was built from a copy, so the
     * change shows when the next ball is created.
     */
    public static void setFloatViewLocation(int index) {
        sFloatPoint.setGravityIndex(index);
    }

    /**
     * Same as the index overload: the computed position applies to the next ball created, not to
     * one on screen.
     */
    public static void setFloatViewLocation(int gravity, int x, int y) {
        sFloatPoint.computePosition(gravity, x, y);
    }


    /**
     * Order: mark logged in, show the ball, start auth timing, upload local data, tell the host
     * (what 200), retry pending orders, open the user center for source type 1, and finally start
     * open-duration tracking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(final UserInfo2 userInfo2) {
        Log.d("LogUtils", "TrackSDK----loginSuccess");
        LOGIN_SUCCESS = true;

        displayFloatView(View.VISIBLE);
        EventManager.startAuth();

        postLocalDataToServer();

        // The other open id is passed as userId and becomes the "user_id" entry.
        sendOPenIdToCP(userInfo2.getMode(), userInfo2.getAccountName(), userInfo2.getAccountType(),
                userInfo2.getOpenId(), userInfo2.getAccessToken(), userInfo2.getOtherOpenId());

        PayManager.getInstance(mHostContext).retryPendingOrders();

        // A source type of 1 opens the user center straight after login.
        if (userInfo2.getSourceType() == 1) {
            startUserCenter();
        }

        EventManager.initOpenDuration();
    }


    /**
     * displayFloatView returns at once when sIsHidden is true, so removeFloatView still tears down
     * any ball. sIsHidden is cleared last so that the next login can show the ball again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutSuccess() {
        LOGIN_SUCCESS = false;
        displayFloatView(View.GONE);
        sendLogoutMsgToCP();
        removeFloatView();
        sIsHidden = false;
    }


    /**
     * Passes the failed user's code and message to the host as a what 300 message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginFail(final UserInfo2 userInfo2) {
        sendErrorMsgToCP(userInfo2.getCode(), userInfo2.getMessage());
    }


    /**
     * Guarded on mTrackHandler, so nothing is uploaded before prepare has run.
     */
    private void postLocalDataToServer() {
        if (mTrackHandler != null) {
            mTrackHandler.postData();
            EventManager.postAppUseTime(mHostContext);
            EventManager.flushEvents();
            AliyunLogger.sendDBLogs();
            AliyunLogger.sendDBThirdLoginLogs();
        }
    }

    /**
     * Packs the login result into a Bundle and sends it to the host as a what 200 message; nothing
     * is sent when mainHandler is null.
     */
    private void sendOPenIdToCP(String mode, String accountName, int accountType, String openId, String accessToken, String userId) {
        // 发送到 CP
        if (mainHandler != null) {
            Bundle data = new Bundle();
            data.putString("open_id", openId);
            data.putString("mode", mode);
            data.putString("account_name", accountName);
            data.putInt("account_type", accountType);
            data.putString("access_token", accessToken);

            // 三方登录用户ID_账号类型
            if (userId != null && !userId.isEmpty()) {
                userId = userId + "_" + accountType;
            } else {
                userId = "";
            }
            data.putString("user_id", userId);

            // The Bundle travels in msg.obj rather than via setData, so the host reads it from
            // obj.
            Message msg = new Message();
            msg.what = 200;
            msg.obj = data;
            mainHandler.sendMessage(msg);
        }
    }

    private void sendLogoutMsgToCP() {
        if (mainHandler != null) {
            // 发送到 CP
            mainHandler.sendEmptyMessage(400);
        }
    }

    /**
     * 将错误信息通知 CP
     */
    private void sendErrorMsgToCP(int error_code, String error_msg) {
        // Sent as what 300 with "error_code" and "error_message" in msg.obj.
        if (mainHandler != null) {
            Bundle data = new Bundle();
            data.putInt("error_code", error_code);
            data.putString("error_message", error_msg);

            Message msg = new Message();
            msg.what = 300;
            msg.obj = data;
            mainHandler.sendMessage(msg);
        }

    }

    public static Context getHostContext() {
        return mHostContext;
    }


    /**
     * Only posts the string event on EventBus2; nothing in this method changes login state or the
     * ball.
     */
    public static void logout() {
        EventBus2.getDefault().post("logout");
    }

    public static void loginThirdAccount(final String account) {
        Log.d("LogUtils", "TrackSDK--loginThirdAccount");
        // Token verification runs on the main handler's thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ThirdPartyLoginHandler.getInstance(mHostContext).verifyToken(account);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginThird(ApiResponse apiResponse) {
        postLocalDataToServer();

        if (mainHandler != null) {
            Bundle data = new Bundle();
            data.putInt(THIRD_LOGIN_CODE, apiResponse.getCode());
            data.putString(THIRD_LOGIN_MESSAGE, apiResponse.getMessage());
            Message msg = new Message();
            msg.what = 305;
            msg.obj = data;
            mainHandler.sendMessage(msg);
        }
    }

    /**
     * Closes the auth timing that loginSuccess opened with startAuth.
     */
    public static void accountAuthEnd() {
        EventManager.endAuth();
    }

    public static String getPhoneNotchInfo() {
        return NotchUtils.getNotchInfo(mHostContext);
    }

    public static Map<String, String> getAllData() {
        return DeviceInfo.getDeviceInfoMap();
    }

    /**
     * Returns an empty string when DeviceInfo is not yet initialized, as before prepare has run.
     */
    public static String getPhoneMessages() {
        String result = "";
        if (DeviceInfo.isInitialized()) {
            result = DeviceInfo.getBaseInfoJson();
        } else {
            Log.i("LogUtils", "PhoneInfo no init");
        }
        return result;
    }

    /**
     * Reads sCurrentActivity when the task runs, so a current activity must exist by then.
     */
    public static void goToWeb(final String url, final int requestCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OAuthManager.getInstance(mHostContext).openWebView(sCurrentActivity.get(), url, requestCode);
            }
        });
    }

    /**
     * Unlike customizeEvent, it is not posted and runs on the caller's thread.
     */
    public static void onEvent(int event_id, LinkedList args) {
        Log.i("LogUtils", "onEvent");
        EventManager.dispatchEvent(event_id, args);
    }

    /**
     * Falls back to a main-looper Handler when init has not set mainHandler, so the event is still
     * handled on the main thread.
     */
    public static void customizeEvent(final LinkedList args) {
        Log.i("LogUtils", "customizeEvent");
        Handler handler = mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("LogUtils", "customizeEvent");
                // Any list whose size is not exactly 2 goes straight to sendCustomizeEvent; a
                // two-item list whose first item is not an Integer is dropped.
                if (args.size() <= 0 || args.size() != 2) {
                    EventManager.sendCustomizeEvent(args);
                    return;
                }
                Integer eventId;
                Object first = args.get(0);
                Object obj = args.get(1);
                if (first instanceof Integer) {
                    eventId = (int) first;
                } else {
                    return;
                }
                Log.i("LogUtils", "customizeEvent--eventId:" + eventId);
                switch (eventId) {
                    // Event 180 with a Long, for example [180, 5000L], marks third-login start at
                    // 5000, sets the logger's base time and sends the event; a non-Long second
                    // item sends nothing.
                    case 180:
                        if (obj instanceof Long) {
                            EventManager.setThirdLoginStart((long) obj);
                            AliyunLogger.setBaseTime((long) obj);
                            EventManager.sendThirdLoginEvent(eventId, (long) obj);
                        }
                        break;
                    case 181:
                        if (obj instanceof Long) {
                            EventManager.sendThirdLoginEvent(eventId, (long) obj);
                        }
                        break;
                    // For event 182 the second item must be a JSON string with a "time" field. A
                    // JSONException, ClassCastException or NumberFormatException is only logged.
                    case 182:
                        try {
                            // For example "{\"time\":\"42\"}" sends event 182 with time 42 and
                            // reports the raw string as an error.
                            JSONObject jsonObject = new JSONObject((String) obj);
                            long t = Long.valueOf(JsonUtils3.getString(jsonObject, "time"));
                            EventManager.sendThirdLoginEvent(eventId, t);
                            AliyunLogger.reportThirdLoginError(eventId, (String) obj);
                        } catch (JSONException | ClassCastException | NumberFormatException exception) {
                            exception.printStackTrace();
                        }
                        break;
                    // Two-item lists with any other Integer id are sent unchanged.
                    default:
                        EventManager.sendCustomizeEvent(args);
                        break;
                }
            }
        });
    }

    /**
     * Passes the credentials and target straight to AliyunLogger.
     */
    public static void initAliyunParameter(String aliyunAk, String projectName, String region) {
        AliyunLogger.setAliyunParameters(aliyunAk, projectName, region);
    }

    /**
     * Forwards the JSON log record to AliyunLogger without checking it.
     */
    public static void sendAliyun(String jsontype, String jsonContent, String logStore, String topic, String source) {
        Log.i("LogUtils", "TraceSDK sendAliyun");
        AliyunLogger.sendJsonToAliyun(jsontype, jsonContent, logStore, topic, source);
    }

    public static void restartApp() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The restart service is started before System.exit(0) ends the process; the order
                // matters because nothing after exit runs.
                Intent menuIntent = new Intent(mHostContext, RestartAppService.class);
                menuIntent.setAction("restartApp");
                mHostContext.startService(menuIntent);

                System.exit(0);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void termsServicesWeb() {
        Log.i("LogUtils", "termsServicesWeb");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // With "hide_logo" set to "1" the configured "url_eula" is used, even if it is
                // empty; otherwise the built-in EULA address is used.
                String hideLogo = ConfigManager.getInstance().getConfig("hide_logo");

                String url_eula = "https://www.sdk-vendor.example/EULA/";
                if (!TextUtils.isEmpty(hideLogo) && hideLogo.equals("1")) {
                    url_eula = ConfigManager.getInstance().getConfig("url_eula");
                }

                // goToWeb posts again, so the page opens one main-handler turn later, with request
                // code 100.
                goToWeb(url_eula, 100);
            }
        });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void privacyPolicyWeb() {
        Log.i("LogUtils", "privacyPolicyWeb");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same rule as the EULA page: "hide_logo" equal to "1" switches to the configured
                // "url_privacy_policy".
                String hideLogo = ConfigManager.getInstance().getConfig("hide_logo");

                String url_privacy_policy = "https://www.sdk-vendor.example/privacy_policy/";
                if (!TextUtils.isEmpty(hideLogo) && hideLogo.equals("1")) {
                    url_privacy_policy = ConfigManager.getInstance().getConfig("url_privacy_policy");
                }

                goToWeb(url_privacy_policy, 100);
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showHelpView() {
        Log.i("LogUtils", "showHelpView");
        // The activity is checked now but read again when the posted task runs.
        if (sCurrentActivity == null || sCurrentActivity.get() == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                // dialog_id 3 asks UserHelpActivity for the help view.
                params.putInt("dialog_id", 3);
                UserHelpActivity.start(sCurrentActivity.get(), params);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLogoutView() {
        Log.i("LogUtils", "showLogoutView");
        if (sCurrentActivity == null || sCurrentActivity.get() == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                // dialog_id 4 asks UserHelpActivity for the logout view.
                params.putInt("dialog_id", 4);
                UserHelpActivity.start(sCurrentActivity.get(), params);
            }
        });

    }

    /**
     * Sends an intent carrying only the given action and extras through the application context.
     */
    public static void postBroadcast(String action, Bundle bundle) {
        Log.i("LogUtils", "TrackSDK--postBroadcast");
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtras(bundle);
        mHostContext.sendBroadcast(intent);
    }


    public static void launchPurchase(final String items,
                                      final String cur,
                                      final String paySign,
                                      final int passway,
                                      final String publickey,
                                      final int ctype,
                                      final String tno,
                                      final String cno,
                                      final String ino,
                                      final int moneyValue,
                                      final int goodsPaymentType,
                                      final int payChannel,
                                      final String sourceId,
                                      final String orderId) {
        Log.d("LogUtils", "TrackSDK--launchPurchase");
        // Forwards all fourteen arguments unchanged and in order to PayManager.thirdPay on the
        // main handler's thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("LogUtils", "third pay");
                PayManager.getInstance(mHostContext).thirdPay(items,
                        cur, paySign, passway,
                        publickey,
                        ctype, tno, cno, ino,
                        moneyValue,
                        goodsPaymentType,
                        payChannel,
                        sourceId,
                        orderId);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectThirdPay(ApiResponse apiResponse) {
        // Passes the third-party pay selection result to the host as a what 306 message.
        if (mainHandler != null) {
            Bundle data = new Bundle();
            data.putInt("third_pay_code", apiResponse.getCode());
            data.putString("third_pay_message", apiResponse.getMessage());
            Message msg = new Message();
            msg.what = 306;
            msg.obj = data;
            mainHandler.sendMessage(msg);
        }
    }

    public static void commonPayVerify(String purchaseData) {
        Log.i("LogUtils", "TrackSDK--commonPayVerify");
        PayManager.getInstance(mHostContext).commonPayVerify(purchaseData);
    }

    public static void queryOrder(String orderId, String purchaseJson) {
        // Schedules an order query for orderId with a delay argument of 0.
        PayManager.getInstance(mHostContext).scheduleQuery(orderId, 0, purchaseJson);
    }

    public static void querySubscriptionList(String type) {
        // Passes the subscription type on to PayManager.cacheOrder.
        PayManager.getInstance(mHostContext).cacheOrder(type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payListener(Bundle data) {
        // Renames the incoming keys to "pay_type", "pay_code" and "pay_message" and sends what
        // 304. Missing int keys read as 0 and a missing message as null.
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            int payType = data.getInt("KEY_PAY_TYPE");
            int payCode = data.getInt("KEY_PAY_CODE");
            String payMessage = data.getString("KEY_MESSAGE");

            bundle.putInt("pay_type", payType);
            bundle.putInt("pay_code", payCode);
            bundle.putString("pay_message", payMessage);

            Message msg = new Message();
            msg.what = 304;
            msg.obj = bundle;
            mainHandler.sendMessage(msg);
        }
    }


    /**
     * AB state 2 opens the V2 user center. Otherwise, when the billing class name is
     * "GooglePurchaseManager", dialog 1 is shown over the current activity; any other value opens
     * the older user center. mActivity must be set for both activity paths.
     */
    public static void startUserCenter() {
        int abSwitch = PrefsUtils.getInt(mHostContext, "jk_abtest_event_state");
        if (abSwitch == 2) {
            Intent intent = new Intent(mActivity, ThirdUserCenterV2Activity.class);
            mActivity.startActivity(intent);
            return;
        }
        String lib = ConfigManager.getInstance().getConfig("lib_billing_reflex_class_name");
        if ("GooglePurchaseManager".equals(lib)) {
            OAuthManager.getInstance(mHostContext).showDialog(sCurrentActivity.get(), 1);
        } else {
            Intent intent = new Intent(mActivity, ThirdUserCenterActivity.class);
            mActivity.startActivity(intent);
        }
    }

    public static void getABTestVersion() {
        Log.d("LogUtils", "TrackSDK--getABTestVersion");
        // The versions come back through getABTestVersionCallBack.
        OAuthManager.getInstance(mHostContext).requestAbTestVersions();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getABTestVersionCallBack(ApiResponse apiResponse) {
        // When abtestUsing is set, the response is cached instead of being forwarded. The flag is
        // cleared before parsing, so only one response is cached. A response like
        // {"code":0,"experiment_infos":...} stores experiment_infos; any other code or a parse
        // error stores nothing.
        if (abtestUsing) {
            //缓存ab测试的列表
            abtestUsing = false;
            try {
                JSONObject json = new JSONObject(apiResponse.getMessage());
                int code = json.optInt("code", -1);
                if (code != 0) {
                    return;
                }
                PrefsUtils.putString(mHostContext, "jk_abtest_res", json.getString("experiment_infos"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Otherwise the raw response text goes to the host as what 318.
        if (mainHandler != null) {
            Bundle data = new Bundle();
            data.putString("abtest_version_result", apiResponse.getMessage());
            Message msg = new Message();
            msg.what = 318;
            msg.obj = data;
            mainHandler.sendMessage(msg);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeListener(Bundle data) {
        // Forwards the "KEY_MESSAGE" string as "subscription_list" in a what 321 message.
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            String subscriptionList = data.getString("KEY_MESSAGE");

            bundle.putString("subscription_list", subscriptionList);

            Message msg = new Message();
            msg.what = 321;
            msg.obj = bundle;
            mainHandler.sendMessage(msg);
        }
    }

    /**
     * 主动传输AppsFlyer中的返回值
     */
    public static void uploadAppsFlyerId(String appsFlyerId) {
        Log.d("LogUtils", "TrackSDK--uploadAppsFlyerId");
        // Skipped when mHostContext is null, that is before init has run in the UI process.
        if (mHostContext != null) {
            OAuthManager.getInstance(mHostContext).uploadAppsFlyerId(appsFlyerId);
        }
    }

}
