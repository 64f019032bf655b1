/*
 * A static entry point for a host app that forwards SDK setup, login, lifecycle, event tracking
 * and payment calls to TrackSDK, TrackFacade, FirebaseSDK, FacebookEvent and GooglePayHelper.
 * Results come back as Messages on mainHandler, which is bound to the main Looper and routes them
 * by msg.what to listeners held in static fields. Those fields, the Google Pay flag, the last
 * order JSON and a weak Activity reference are shared by every caller. init should run first
 * because it hands mainHandler to TrackSDK. initGooglePay must run before launchGooglePay, and it
 * changes where create-order results go.
 */
package com.evlato.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quanorix.LoginListener;
import com.quanorix.firebaselib.FirebaseSDK;
import com.quanorix.firebaselib.event.FacebookEvent;
import com.quanorix.firebaselib.event.GameFriendsProvider;
import com.quanorix.listener.ABTestVersionLoadListener;
import com.quanorix.listener.IsVerificationResultListener;
import com.quanorix.listener.ThirdLoginListener;
import com.quanorix.listener.ThirdVerificationResultListener;
import com.quanorix.listener.VerificationResultListener;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.oauth.pay.GooglePayHelper;
import com.evlato.sdk.utils.ProductRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化
 */
public class Initialization {
    /**
     * Set through setLoginListener(com.evlato.sdk.oauth.LoginListener). Only this listener receives
     * user_id on login and the logout and error messages.
     */
    private static com.evlato.sdk.oauth.LoginListener mListener;
    /**
     * Read only by handleThirdLogin; while null, third-party login results are logged and dropped.
     */
    private static ThirdLoginListener thirdLoginListener;
    /**
     * Receives pay_type results from handlePayListener, Google Pay purchase failures, and
     * create-order failures once Google Pay is initialised.
     */
    private static PayListener sPayListener;
    /**
     * Consulted by handleThirdPay only while isInitGooglePay is false; after initGooglePay,
     * create-order results go to Google Pay or sPayListener instead.
     */
    private static CreateOrderListener sCreateOrderListener;
    private static ABTestVersionLoadListener abTestVersionLoadListener;
    /**
     * A weak reference, so the SDK does not keep the Activity alive; launchGooglePay reads it with
     * get(), which returns null once the Activity is collected.
     */
    private static WeakReference<Activity> currentActivity;
    /**
     * Holds the ids of the most recent launchGooglePay order, written by savePayMessage;
     * getPayFailMessage adds code and message fields to this same object.
     */
    private static JSONObject googlePayInfo;
    /**
     * Set to true by initGooglePay and never cleared in this class, so routing in handleThirdPay
     * stays switched for the rest of the process.
     */
    private static boolean isInitGooglePay = false;

    /**
     * Bundle keys read by handleThirdLogin and handleThirdPay.
     */
    public static final String THIRD_LOGIN_CODE = "third_login_code";
    public static final String THIRD_LOGIN_MESSAGE = "third_login_message";
    public static final String THIRD_PAY_CODE = "third_pay_code";
    public static final String THIRD_PAY_MESSAGE = "third_pay_message";
    /**
     * Result codes are compared with this value; any other code counts as failure.
     */
    public static final int SUCCESS = 0;


    private static SubscribeListener subscribeListener;
    private static ProductQueryListener productQueryListener;
    /**
     * Grows with each setLoginListener(LoginListener) call and is never pruned; registering the
     * same listener twice makes it fire twice on each login.
     */
    private static ArrayList<LoginListener> loginListenerArrayList = new ArrayList<LoginListener>();

    /**
     *
     * 初始化
     */
    public static void init(Context context) {
        // All three steps share one try, so if ConfigManager.init throws, TrackSDK and FirebaseSDK
        // are never initialised. mainHandler is handed to TrackSDK here; it is the handler whose
        // switch delivers results to the listeners.
        try {
            ConfigManager.init(context.getApplicationContext());
            TrackSDK.init(context.getApplicationContext(), mainHandler);
            FirebaseSDK.init(context.getApplicationContext());
        } catch (Exception e) {
            // The failure is swallowed, and the caller gets no signal that initialisation did not
            // finish.
            Log.i("LogUtils", "init error : " + e.getCause());
        }
    }

    /**
     * 请求系统权限
     *
     * @param activity
     */
    public static void showPermissions(Activity activity) {
        try {
            TrackSDK.requestPermissions(activity);
        } catch (Exception e) {
            Log.i("LogUtils", "showPermissions : " + e.getCause());
        }
    }



    /**
     * login
     * @param activity
     *
     */
    public static void showLogin(Activity activity) {
        try {

            // Returns early without calling TrackSDK when no Activity is given.
            if (activity == null) {
                Log.i("LogUtils", "activity is null");
                return;
            }
            TrackSDK.showLogin(activity);
        } catch (Exception e) {
            Log.i("LogUtils", "showLogin : " + e.getCause());
        }
    }

    public static String getPhoneMessages() {
        // Keeps its initial value if TrackSDK throws, so callers get that value instead of an
        // exception.
        String str = "";
        try {
            str = TrackSDK.getPhoneMessages();

        } catch (Exception e) {
            Log.i("LogUtils", "getPhoneMessages : " + e.getCause());
        }
        return str;
    }


    public static void logout() {
        try {
            TrackSDK.logout();
        } catch (Exception e) {
            Log.i("LogUtils", " logout : " + e.getCause());
        }
    }

    /**
     * 第三方登录接口
     *
     * @param type 渠道类型
     */
    public static void loginThirdAccount(String type) {
        try {
            TrackSDK.loginThirdAccount(type);
        } catch (Exception e) {
            Log.i("LogUtils", " loginThirdAccount : " + e.getCause());
        }
    }

    /**
     * 第三方登录注册回调
     *
     * @param listener
     */
    public static void setThirdLoginListener(ThirdLoginListener listener) {
        thirdLoginListener = listener;
    }


    /**
     * 第三方登录回调
     *
     */
    private static void handleThirdLogin(Bundle bundle) {
        // Bundle.getInt returns 0 for a missing key, so a bundle without a code is treated as
        // SUCCESS and goes to onSuccess. Both values are read before the listener check.
        int code = bundle.getInt(THIRD_LOGIN_CODE);
        String message = bundle.getString(THIRD_LOGIN_MESSAGE);
        if (thirdLoginListener == null) {
            Log.d("LogUtils", "sThirdLoginListener is null");
            return;
        }

        if (code == SUCCESS) {
            thirdLoginListener.onSuccess(code, message);
        } else {
            thirdLoginListener.onFail(code, message);
        }
    }


    /**
     * 初始化所需Activity的生命周期,便于统计生命周期
     *
     * @param activity 需要进行生命周期回调调用的实体
     */
    public static void onActivityCreate(Activity activity) {
        try {
            TrackSDK.onActivityCreate(activity);
        }catch (Exception e){
            Log.i("LogUtils", "onActivityCreate : " + e.getCause());
        }
    }

    /**
     * Activity回调生命周期报活用
     */
    public static void onActivityResume() {
        // Unlike onActivityCreate, these lifecycle forwards have no try, so any exception from
        // TrackSDK reaches the caller.
        TrackSDK.onActivityResume();
    }
    public static void onActivityRestart() {
        TrackSDK.onActivityRestart();
    }

    /**
     * Activity回调生命周期报活用
     */
    public static void onActivityPause() {
        TrackSDK.onActivityPause();
    }

    /**
     * Activity回调生命周期报活用
     */
    public static void onActivityStop() {
        TrackSDK.onActivityStop();
    }

    /**
     * Activity回调生命周期报活用
     */
    public static void onActivityDestroy() {
        TrackSDK.onActivityDestroy();
    }

    /*
     * 设备上报数据
     */
    public static void postCrashLog(Object... params) {
        Log.i("LogUtils", "Initialization postCrashLog");
        // The varargs array is passed on unchanged, and each tracking method below follows the
        // same pattern with a different TrackFacade target.
        TrackFacade.trackEvent123(params);
    }

    /*
     * 游戏错误日志上传
     */
    public static void postErrorLog(Object... params) {
        Log.i("LogUtils", "Initialization postErrorLog");
        TrackFacade.trackEvent141(params);
    }

    /*
     * 账户步骤记录 - 开始
     */
    public static void startStep(Object... params) {
        Log.i("LogUtils", "Initialization startStep");
        TrackFacade.trackEvent134(params);
    }

    /*
     * 账户步骤记录 - 完成
     */
    public static void finishStep(Object... params) {
        Log.i("LogUtils", "Initialization finishStep");
        TrackFacade.trackEvent135(params);
    }

    /**
     * 账号登入到游戏前一刻
     */
    public static void accountAuthToGameTime() {
        // Has no try/catch and takes no arguments; the timing is recorded inside TrackSDK.
        TrackSDK.accountAuthEnd();
    }

    /*
     * 任务步骤记录 - 游戏内任务接受
     */
    public static void startTask(Object... params) {
        Log.i("LogUtils", "Initialization startTask");
        TrackFacade.trackEvent136(params);
    }

    /*
     * 任务步骤记录 - 游戏内任务进行中
     */
    public static void processingTask(Object... params) {
        Log.i("LogUtils", "Initialization processingTask");
        TrackFacade.trackEvent137(params);
    }

    /*
     * 任务步骤记录 - 游戏内任务完成
     */
    public static void finishTask(Object... params) {
        Log.i("LogUtils", "Initialization finishTask");
        TrackFacade.trackEvent138(params);
    }

    /**
     * 游戏玩家的最终操作
     * @param params
     */
    public static void operateFinal(Object... params) {
        Log.i("LogUtils", "Initialization operateFinal");
        TrackFacade.trackEvent144(params);
    }

    /**
     * 跳转网页
     *
     * @param url  要打开的网址
     * @param type 跳转方式
     */
    public static void goToWeb(String url, int type) {
        TrackSDK.goToWeb(url, type);
    }

    /*
     * 角色登陆数据上报  - 角色登入游戏
     */
    public static void roleLogin(Object... params) {
        Log.i("LogUtils", "Initialization roleLogin");
        TrackFacade.trackEvent113(params);
    }

    public static void roleLogout(Object... params) {
    }

    /*
     * 角色注册数据上报  - 角色注册
     */
    public static void roleRegister(Object... params) {
        Log.i("LogUtils", "Initialization roleRegister");
        TrackFacade.trackEvent112(params);
    }

    /*
     * 下单数据上报  - 支付请求
     */
    public synchronized static void payRequest(Object... params) {
        // The synchronized reporting methods all lock on Initialization.class, so pay, currency,
        // custom and ad events from different threads are sent one at a time.
        Log.i("LogUtils", "Initialization payRequest");
        TrackFacade.trackEvent118(params);
    }

    /*
     * 支付数据上报  - 支付成功
     */
    public synchronized static void paySuccess(Object... params) {
        Log.i("LogUtils", "Initialization paySuccess");
        TrackFacade.trackEvent115(params);
    }

    /*
     * 支付数据上报  - 支付失败
     */
    public synchronized static void payFail(Object... params) {
        Log.i("LogUtils", "Initialization payFail");
        TrackFacade.trackEvent116(params);
    }

    /*
     * 支付数据上报  - 支付取消
     */
    public synchronized static void payCancel(Object... params){
        Log.i("LogUtils", "Initialization payCancel");
        TrackFacade.trackEvent117(params);
    }

    /*
     * 刷货上报  - 刷货
     */
    public synchronized static void alterCurrency(Object... params) {
        Log.i("LogUtils", "Initialization alterCurrency");
        TrackFacade.trackTypedEvent(params);
    }

    public synchronized static void customizeEvent(Object... params) {
        Log.i("LogUtils", "Initialization customizeEvent");
        TrackFacade.trackRaw(params);
    }

    /*
     * 广告上报  - 展示日志上报
     */
    public synchronized static void adCustomizeEvent(Object... params) {
        Log.i("LogUtils", "Initialization adCustomizeEvent");
        TrackFacade.trackAd(params);
    }


    /**
     * 进入页面
     */
    @Deprecated
    public synchronized static void onPageStart(Activity activity, String name) {
        // Both page-tracking methods share the class lock with the synchronized reporting methods.
        TrackFacade.initTracker(activity, name);
    }

    /**
     * 离开页面
     */
    @Deprecated
    public synchronized static void onPageEnd() {
        TrackFacade.flushTracker();
    }

    /**
     * 注册账号监听
     */
    public static void setLoginListener(com.evlato.sdk.oauth.LoginListener listener) {
        // Replaces any earlier listener. This is the only listener that also receives user_id on
        // login and the logout and error messages.
        mListener = listener;
    }

    private static void handleThirdPay(Bundle bundle) {
        Log.i("LogUtils", "create order result");
        // With Google Pay initialised, a success message is taken as order JSON and passed to
        // launchGooglePay. Any other code reports failure to sPayListener with code -1 and the
        // text "cancel". Without Google Pay, the result goes to sCreateOrderListener.
        final int code = bundle.getInt(THIRD_PAY_CODE);
        final String message = bundle.getString(THIRD_PAY_MESSAGE);
        if (isInitGooglePay) {
            if (code == SUCCESS) {
                launchGooglePay(message);
            }else {
                // For example, googlePayInfo {"order_id":"U1","iap_id":"p","cp_order_id":"C1"}
                // becomes that object with "code":-1 and "message":"cancel" added, and its string
                // is passed as errMsg. If no order has been saved yet, a fresh object is used.
                sPayListener.onFail(-1, getPayFailMessage(googlePayInfo==null?new JSONObject():googlePayInfo,"cancel"));
            }
        }else {
            if (sCreateOrderListener == null) {
                Log.d("LogUtils", "sCreateOrderListener is null");
                return;
            }

            if (code == SUCCESS) {
                sCreateOrderListener.onSuccess(code, message);
            } else {
                sCreateOrderListener.onFail(code, message);
            }
        }

    }

    /**
     * 注册账号监听
     */
    public static void setLoginListener(LoginListener listener) {
        // Adds to the list instead of replacing; the oauth overload above holds a separate single
        // listener.
        loginListenerArrayList.add(listener);
    }

    public static String getPhoneNotchInfo() {
        return TrackSDK.getPhoneNotchInfo();
    }

    /**
     * 上报facebook数据,事件
     *
     * @param eventName
     */
    public static void logEvent(String eventName) {
        FacebookEvent.logEvent(eventName);
    }

    /**
     * 上报facebook数据,付费
     *
     * @param amount
     * @param currency
     */
    public static void logPurchase(double amount, String currency) {
        FacebookEvent.logPurchase(amount, currency);
    }

    /**
     * 上报facebook数据,完成教程
     *
     * @param tutorialId
     * @param isSuccess
     */
    public static void logCompletedTutorialEvent(String tutorialId, boolean isSuccess) {
        FacebookEvent.logCompletedTutorialEvent(tutorialId, isSuccess);
    }

    /**
     * 上报facebook数据,购买商品
     *
     * @param productId
     * @param quantity
     * @param contentType
     * @param contentId
     * @param currency
     * @param price
     */
    public static void logPurchasedEvent(String productId, int quantity, String contentType, String contentId, String currency, double price) {
        FacebookEvent.logPurchasedEvent(productId, quantity, contentType, contentId, currency, price);
    }


    /**
     * 上报facebook数据,达成等级
     *
     * @param description
     */
    public static void logAchievedLevelEvent(String description) {
        FacebookEvent.logAchievedLevelEvent(description);
    }

    /**
     * 上报facebook数据,加入组
     *
     * @param groupType
     * @param groupId
     * @param joinInfo
     */
    public static void logJoinGroupEvent(String groupType, String groupId, String joinInfo) {
        FacebookEvent.logJoinGroupEvent(groupType, groupId, joinInfo);
    }

    /**
     * 上报facebook数据,创建组
     *
     * @param createInfo
     * @param groupName
     * @param groupId
     * @param address
     */
    public static void logCreateGroupEvent(String createInfo, String groupName, String groupId, String address) {
        FacebookEvent.logCreateGroupEvent(createInfo, groupName, groupId, address);
    }

    /**
     * The listener is handed straight to GameFriendsProvider; results arrive through it, not
     * through mainHandler.
     */
    public static void getFriends(GameFriendsProvider.OnGameFriendsListener listener) {
        GameFriendsProvider.getFriends(listener);
    }

    public static void getFriendsNoPicture(GameFriendsProvider.OnGameFriendsListener listener) {
        GameFriendsProvider.getFriendsNoPicture(listener);
    }

    public static void restartApp() {
        TrackSDK.restartApp();
    }

    public static void setFloatViewLocation(int position) {
        TrackSDK.setFloatViewLocation(position);
    }

    public static void setFloatViewLocation(int radius, int topMargin, int leftMargin) {
        TrackSDK.setFloatViewLocation(radius, topMargin, leftMargin);
    }

    public static void setCreateOrderListener(CreateOrderListener listener) {
        sCreateOrderListener = listener;
    }

    public static void launchPurchase(String serverId, String propsId, String propsName, int propsAmount,
                                      String subject, int dollarPrice, String extInfo, String unifiedOrderId,
                                      String memberId, int memberIdType, int requestSource, int channelCode,
                                      String userId, String orderUserIdType) {
        // All fourteen arguments are forwarded in the same order; the outcome is expected to come
        // back through mainHandler.
        TrackSDK.launchPurchase(
                serverId, propsId, propsName, propsAmount, subject, dollarPrice, extInfo,
                unifiedOrderId,
                memberId, memberIdType, requestSource, channelCode,
                userId, orderUserIdType);
    }

    public static void commonPayVerify(String responseData) {
        TrackSDK.commonPayVerify(responseData);
    }

    /**
     * 查询订单
     *
     * @param unifiedOrderId 平台生成的订单号
     */
    public static void queryOrder(String unifiedOrderId) {
        // Always passes the same fixed second argument; only the order id varies.
        TrackSDK.queryOrder(unifiedOrderId, "");
    }


    public static void querySubscriptionList(String responseData) {
        TrackSDK.querySubscriptionList(responseData);
    }

    /**
     * 支付结果通知监听器注册
     * @param listener*/
    public static void setPayListener(PayListener listener) {
        sPayListener = listener;
    }

    private static void handlePayListener(Bundle bundle) {
        // pay_type picks the callback: -1 goes to onCancel, 0 to onSuccess, 1 to onFail and -2 to
        // onProcessing; any other value is dropped silently. A missing pay_type reads as 0 and
        // therefore goes to onSuccess.
        int types = bundle.getInt("pay_type");
        int code = bundle.getInt("pay_code");
        String msg = bundle.getString("pay_message");
        if (sPayListener == null) {
            Log.d("LogUtils", "payListener is null");
            return;
        }

        switch (types) {
            case -1:
                Log.i("LogUtils", Initialization.class.getSimpleName() + " payListener cancel");
                sPayListener.onCancel(code, msg);
                break;
            case 0:
                Log.i("LogUtils", Initialization.class.getSimpleName() + " payListener success");
                sPayListener.onSuccess(code, msg);
                break;
            case 1:
                Log.i("LogUtils", Initialization.class.getSimpleName() + " payListener fail");
                sPayListener.onFail(code, msg);
                break;
            case -2:
                Log.i("LogUtils", Initialization.class.getSimpleName() + " payListener processing");
                sPayListener.onProcessing(code, msg);
                break;
        }
    }


    public static void getVerificationInfo(IsVerificationResultListener listener) {
    }

    public static void setIsVerificationResultListener(IsVerificationResultListener listener) {
    }

    public static void startVerifyActivity() {
    }

    public static void setVerificationResultListener(VerificationResultListener listener) {
    }

    public static void thirdVerificationInfo(int type) {
    }

    public static void isRealNameVerification() {
    }

    public static void setThirdVerificationResultListener(ThirdVerificationResultListener listener) {
    }

    /**
     * 拉取历史订阅支付商品信息
     * @param listener
     */
    public static void setSubscribeListener(SubscribeListener listener) {
        subscribeListener = listener;
    }

    private static void handleSubscribeListener(Bundle bundle) {
        // The string is read before the null check and passed on unchanged.
        String subscription = bundle.getString("subscription_list");
        if (subscribeListener == null) {
            Log.d("LogUtils", "subscribeListener is null");
            return;
        }

        subscribeListener.getSubscriptionList(subscription);
    }

    /**
     * 进入用户中心页面
     */
    public static void startUserCenter() {
        TrackSDK.startUserCenter();
    }

    /**
     * 显示悬浮窗
     */
    public static void showFloatView() {
        TrackSDK.showFloatView();
    }

    /**
     * 隐藏悬浮窗
     */
    public static void hiddenFloatView() {
        TrackSDK.hiddenFloatView();
    }

    /**
     * 初始化阿里云的参数
     *
     * @param inputTag
     * @param accessKeyTag
     * @param secretKey
     */
    public static void initAliyunParameter(String inputTag, String accessKeyTag, String secretKey) {
        // Forwards the three values to TrackSDK unchanged.
        TrackSDK.initAliyunParameter(inputTag, accessKeyTag, secretKey);
    }

    /**
     * 发送阿里云日志
     *
     * @param topic
     * @param inputTag
     * @param accessKeyTag
     * @param secretKey
     * @param splitParameterStr
     */
    public static void sendAliyun(String topic,String inputTag, String accessKeyTag, String secretKey,String splitParameterStr) {
        // sendAliyun takes the same three values as initAliyunParameter, plus a topic and a
        // parameter string.
        Log.i("LogUtils", "TraceSDK sendAliyun");
        TrackSDK.sendAliyun(topic, inputTag, accessKeyTag, secretKey,splitParameterStr);
    }

    /**
     * 获取ABTest版本号
     */
    public static void getABTestVersion() {
        TrackSDK.getABTestVersion();
    }

    /**
     * ABTest版本回调监听
     *
     * @param listener ABTest版本回调监听
     */
    public static void setABTestLoadListener(ABTestVersionLoadListener listener) {
        abTestVersionLoadListener = listener;
    }

    private static void handleABTestVersion(Bundle bundle) {
        // The version string is read only after the listener check; the result is dropped while no
        // listener is set.
        if (abTestVersionLoadListener == null) {
            Log.d("LogUtils", "sAbTestVersionLoadListener is null");
            return;
        }

        String abTestVersionMsg = bundle.getString("abtest_version_result");

        abTestVersionLoadListener.getABTestVersionCallBack(abTestVersionMsg);
    }

    /**
     * 上传appsFlyerId
     *
     * @param appsFlyerId appsFlyerId
     */
    public static void uploadAppsFlyerId(String appsFlyerId){
        Log.i("LogUtils", "TraceSDK uploadAppsFlyerId");
        TrackSDK.uploadAppsFlyerId(appsFlyerId);
    }

    /**
     * Bound to the main Looper, so every listener callback runs on the UI thread whichever thread
     * sent the message. Each message is expected to carry a Bundle in msg.obj.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = null;
            bundle = (Bundle) msg.obj;
            try {
                // Each case reads only the bundle keys its handler needs. Exceptions from any
                // handler or listener are caught below, so one failing callback does not break
                // later messages.
                switch (msg.what) {
                    // 登录成功
                    case 200:
                        Log.i("LogUtils", "LOGIN_SUCCESS");
                        // mListener gets six values, including user_id. Each list listener below
                        // gets only the first five.
                        if (mListener != null) {
                            mListener.onLoginSuccess(bundle.getString
                                            ("mode"),
                                    bundle.getString("account_name"),
                                    bundle.getInt("account_type"),
                                    bundle.getString("open_id"),
                                    bundle.getString("access_token"),
                                    bundle.getString("user_id"));
                        }
                        // Listeners are called in registration order; if one throws, the rest are
                        // skipped and the catch logs the error.
                        for (LoginListener loginListener : loginListenerArrayList) {
                            loginListener.onLoginSuccess(bundle.getString
                                            ("mode"),
                                    bundle.getString("account_name"),
                                    bundle.getInt("account_type"),
                                    bundle.getString("open_id"),
                                    bundle.getString("access_token"));
                        }
                        break;

                    //第三方登录回调
                    case 305:
                        Log.d("LogUtils", "THIRD_LOGIN");
                        handleThirdLogin(bundle);
                        break;

                    //第三方下单回调
                    case 306:
                        Log.d("LogUtils", "THIRD_PAY");
                        handleThirdPay(bundle);
                        break;
                    //应用支付状态通知监听器
                    case 304:
                        Log.d("LogUtils", "JK_PAY");
                        handlePayListener(bundle);
                        break;
                    // 登出成功
                    case 400:
                        Log.i("LogUtils", "LOGOUT_SUCCESS");
                        // return and break end the method the same way here, because nothing
                        // follows the switch.
                        if (mListener == null) {
                            return;
                        }
                        mListener.onLogoutSuccess();
                        break;

                    // 错误
                    case 300:
                        Log.i("LogUtils", "ERROR");
                        if (mListener == null) {
                            return;
                        }
                        mListener.onError(bundle.getInt("error_code"),
                                bundle.getString("error_message"));
                        break;
                    // Subscription and A/B-test results are passed to their handlers, which check
                    // for a registered listener themselves.
                    case 321:
                        Log.d("LogUtils", "GOOGLE_SUBSCRIBE");
                        handleSubscribeListener(bundle);
                        break;
                    case 318:
                        Log.d("LogUtils", "ABTEST_VERSION_MSG");
                        handleABTestVersion(bundle);
                        break;
                    // Unknown codes are ignored.
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.i("LogUtils", "mainHandler error : " + e.getCause());
                e.printStackTrace();
            }
        }
    };



    /*初始化google pay*/
    public static void initGooglePay(Activity activity) {
        // The Activity is stored and the flag set before GooglePayHelper.init, so create-order
        // results are routed to launchGooglePay from now on.
        currentActivity = new WeakReference<>(activity);
        isInitGooglePay = true;
        GooglePayHelper.init(activity, new GooglePayHelper.PurchaseListener() {
            @Override
            public void onOrderCreated(String unifiedOrderId, String successCode, String responseInfo) {
                //通知服务端查询支付结果
                commonPayVerify(responseInfo);

                // Only when successCode equals "1" is queryOrder scheduled, 1500 ms later, on the
                // main Looper.
                if (successCode.equals("1")) {
                    // 延时查询订单
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryOrder(unifiedOrderId);
                        }
                    }, 1500);
                }
            }
            @Override
            public void onPurchaseFailed(String errMsg){
                if (sPayListener != null) {
                    // googlePayInfo is null if no order has been launched yet; getPayFailMessage
                    // then builds a fresh object.
                    sPayListener.onFail(-1,getPayFailMessage(googlePayInfo,errMsg));
                }
            }
        });
        // 延时消耗历史订单
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GooglePayHelper.consumeHistoryPurchases();
            }
        }, 3000);
    }

    public static void launchGooglePay(String order) {
        // Missing keys become "" through optString and 0 through optInt. For example,
        // {"iap_id":"g1","product_type":"t","order_id":"U1","cp_order_id":"C1","server_id":7}
        // launches g1 of type t for order U1, goods C1, server 7. Invalid JSON is only printed; no
        // purchase starts and no listener is told.
        JSONObject orderJson = null;
        try {
            orderJson = new JSONObject(order);
            final String productId = orderJson.optString("iap_id");
            final String productType = orderJson.optString("product_type");
            final String unifiedOrderId = orderJson.optString("order_id");
            final String goodsId = orderJson.optString("cp_order_id");
            final int serverId = orderJson.optInt("server_id");
            // The ids are saved before the purchase starts, so a later failure callback can report
            // them.
            savePayMessage(productId, unifiedOrderId, goodsId);
            // currentActivity is set only by initGooglePay; calling this before it throws a
            // NullPointerException, which the JSONException catch does not handle.
            GooglePayHelper.launchPurchase(currentActivity.get(), productId, productType, unifiedOrderId, goodsId, serverId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String savePayMessage(String iap_id, String order_id, String cp_order_id){
        // A new object replaces the previous one each time, so only the latest order's ids are
        // kept.
        googlePayInfo = new JSONObject();
        try {
            googlePayInfo.put("order_id",order_id);
            googlePayInfo.put("iap_id",iap_id);
            googlePayInfo.put("cp_order_id",cp_order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return googlePayInfo.toString();
    }

    public static String getPayFailMessage(JSONObject json,String message) {
        // The given object is changed in place and not copied. Passing {"order_id":"U1"} with
        // "timeout" leaves that object holding order_id, "code":-1 and "message":"timeout", and
        // returns its string.
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put("code",-1);
            json.put("message",message);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static void setProductQueryListener(ProductQueryListener listener) {
        productQueryListener = listener;
    }

    public static void queryProductList() {
        // With no listener set, no product query runs at all.
        if (productQueryListener == null) {
            Log.d("LogUtils", "productQueryListener is null");
            return;
        }
        // While ProductRegistry.enabled is false, the method does nothing and the listener is
        // never called.
        if (ProductRegistry.enabled) {
            Map pmap = new HashMap<>();
            // In-app products go under key "1" and subscriptions under "2", each only if
            // non-empty; when both are empty, the query still runs with an empty map.
            if (ProductRegistry.inAppProducts.size() > 0) {
                pmap.put("1",ProductRegistry.inAppProducts);
            }
            if (ProductRegistry.subscriptionProducts.size() > 0) {
                pmap.put("2",ProductRegistry.subscriptionProducts);
            }
            GooglePayHelper.queryProductList(pmap, new GooglePayHelper.ProductListCallback() {
                @Override
                public void onProductListLoaded(String productList) {
                    // The product list string is passed to the listener unchanged.
                    productQueryListener.getProductList(productList);
                }
            });
        }
    }
}
