/*
 * Routes a game's calls to an implementation class loaded by name at run time, and routes that
 * implementation's results back to listeners the game registers. init loads the class and gets its
 * instance by handing it a main-looper Handler. Every other public wrapper forwards its arguments,
 * with explicit parameter types, through the synchronized reflect helper, which returns an empty
 * string instead of failing when nothing is loaded. Results come back as Messages whose what picks
 * a handle method and whose obj is a Bundle; each handler reads fixed keys and calls the matching
 * static listener on the main thread. Listeners sit in process-wide static fields, some setters
 * also notify the implementation, and no wrapper has any effect until init has succeeded.
 */
package com.bradedex.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.bradedex.track.Listener.ABTestInfoListener;
import com.bradedex.track.Listener.AdConfigLoadListener;
import com.bradedex.track.Listener.AdListener;
import com.bradedex.track.Listener.AddCustomServiceListener;
import com.bradedex.track.Listener.CancelAcountListener;
import com.bradedex.track.Listener.CaptureScreenAction;
import com.bradedex.track.Listener.IGameFriendsListener;
import com.bradedex.track.Listener.IsFirstRunListener;
import com.bradedex.track.Listener.LoaderListener;
import com.bradedex.track.Listener.LoginListener;
import com.bradedex.track.Listener.MapEventListener;
import com.bradedex.track.Listener.OverseasShareListener;
import com.bradedex.track.Listener.PayListener;
import com.bradedex.track.Listener.PushListener;
import com.bradedex.track.Listener.SensorListener;
import com.bradedex.track.Listener.ServicePushListener;
import com.bradedex.track.Listener.StartVerificationListener;
import com.bradedex.track.Listener.VerificationInfoListener;
import com.bradedex.track.data.ContactType;
import com.bradedex.track.data.FaqEvaluation;
import com.bradedex.track.data.TicketType;

/**
 * Every member is static, so the class is never instantiated and its loaded implementation and
 * listeners exist once per class loader.
 */
public class JKSdk {

    /**
     * Bundle key read only by handleIsFirstRun; unlike the other keys it is private, so no outside
     * code names it.
     */
    private static final String FIRST_RUN = "first_run";
    /**
     * Every log line here uses this tag, including reflect's per-call trace, so filtering on it
     * lists each forwarded method name in order.
     */
    public static final String TAG = "LogUtils";


    /**
     * Code that the login, loader, game-friends and custom-service handlers treat as success; any
     * other code goes to the failure callback. It has the same value as PAY.SUCCESS, but handlePay
     * compares against the PAY constants instead.
     */
    public static final int SUCCESS = 0;

    // 回调消息类型
    private static final int LOADER_TYPE = 0, LOGIN_TYPE = 1, LOGOUT_TYPE = 2, PAY_TYPE = 3, SENSOR_TYPE = 4, MAP_TYPE = 5,
            PUSH_TYPE = 6, GAME_FRIENDS_TYPE = 7, OVERSEAS_SHARE_TYPE = 8, AD_TYPE = 9, IS_FIRST_RUN = 10, CAPTURE_SCREEN = 11, CLEAN_ACOUNT_DATA = 12,
            GET_VERIFICATION_INFO = 13, START_VERIFICATION_RESULT = 14, AB_TEST_INFO = 15, CUSTOM_SERVICE_INFO = 16, PUSH_SERVICE_INFO = 17;

    /**
     * Keys the handlers read from each message's Bundle, so a value reaches a listener only when
     * the sender used the same key. For an absent key, Bundle.getInt gives 0, getString gives null
     * and getBoolean gives false.
     */
    public static final String LOADER_CODE = "loader_code";
    public static final String LOADER_MESSAGE = "loader_message";
    public static final String PAY_CODE = "pay_code";
    public static final String PAY_MESSAGE = "pay_message";
    public static final String LOGIN_CODE = "login_code";
    public static final String LOGIN_MESSAGE = "login_message";
    public static final String LOGOUT_CODE = "logout_code";
    public static final String LOGOUT_MESSAGE = "logout_message";
    public static final String SENSOR_TYPE1 = "sensor_type";
    public static final String SENSOR_MESSAGE = "sensor_message";
    public static final String MAP_MESSAGE = "map_message";
    public static final String PUSH_TYPE1 = "push_type";
    public static final String PUSH_MESSAGE = "push_message";
    public static final String OVERSEAS_SHARE_TYPE1 = "overseas_share_type";
    public static final String OVERSEAS_SHARE_MESSAGE = "overseas_share_message";
    /**
     * Holds one of the AD interface's strings; handleAd switches on it to choose the AdListener
     * callback.
     */
    public static final String AD_STATUS = "ad_status";
    /**
     * Read only for AD.CLOSE, where it becomes the second argument of adClosed.
     */
    public static final String IS_COMPLETE = "is_complete";
    public static final String AD_TYPE1 = "ad_type";
    public static final String AD_MESSAGE = "ad_message";
    /**
     * Read only for AD.SHOW_SUCCESS; AD_MESSAGE is read only for the two config-load statuses.
     */
    public static final String AD_VIEW_CONFIG = "ad_view_config";
    public static final String GAME_FRIENDS_CODE = "game_friends_code";
    public static final String GAME_FRIENDS_MESSAGE = "game_friends_message";
    /**
     * Holds a PAY constant that picks the PayListener callback, while PAY_CODE and PAY_MESSAGE are
     * passed through to it unchanged.
     */
    public static final String PAY_TYPE1 = "pay_type";
    /**
     * Set only by init through Class.forName and never cleared afterwards; reflect treats a null
     * here as no implementation at all.
     */
    private static Class<?> sJKSdkImplClass;
    /**
     * Object returned by the implementation's getInstance; every forwarded call is invoked on it.
     */
    private static Object sJKSdkImplObject;
    /**
     * Each listener field holds whatever its setter last received, replacing any earlier listener,
     * and is read only by the handle methods below on the main thread. A null field makes the
     * matching handler drop the result.
     */
    private static LoaderListener sLoaderListener;
    private static LoginListener sLoginListener;
    private static PayListener sPayListener;
    private static SensorListener sSensorListener;
    private static MapEventListener sMapEventListener;
    private static PushListener sPushListener;
    private static IGameFriendsListener sIGameFriendsListener;
    private static OverseasShareListener sOverseasShareListener;
    private static ABTestInfoListener abTestInfoListener;
    private static AdListener sAdListener;
    private static AdConfigLoadListener sAdConfigLoadListener;
    private static IsFirstRunListener sIsFirstRunListener;
    private static CaptureScreenAction captureScreenAction;
    private static CancelAcountListener cancelAcountListener;
    private static VerificationInfoListener verificationInfoListener;
    private static StartVerificationListener startVerificationListener;
    private static AddCustomServiceListener sAddCustomServiceListener;
    private static ServicePushListener sServicePushListener;

    /**
     * Bound to the main looper, so every handle method and listener callback runs on the main
     * thread whichever thread the implementation posts from. init passes this handler to the
     * implementation, and it is the only path by which results come back.
     */
    private static Handler mainHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The sender must put a Bundle in obj: the cast sits outside the try, so any other
            // type throws on the main thread instead of being printed. A null obj casts fine, and
            // the handler's first read then throws inside the try.
            Bundle data = (Bundle) msg.obj;
            // An exception from a handler or from a listener callback is printed and dropped, so
            // one failing callback does not block later messages.
            try {
                // what is matched against the private type constants; a message whose what matches
                // none of them is ignored.
                switch (msg.what) {
                    case AB_TEST_INFO:
                        Log.i(TAG, "JKSDK ABTest");
                        handleABTest(data);
                        break;
                    case LOADER_TYPE:
                        Log.d(TAG, "LOADER_TYPE");
                        handleLoader(data);
                        break;
                    case LOGIN_TYPE:
                        Log.d(TAG, "LOGIN_TYPE");
                        handleLogin(data);
                        break;

                    case LOGOUT_TYPE:
                        Log.d(TAG, "LOGOUT_TYPE");
                        handleLogout(data);
                        break;

                    case PAY_TYPE:
                        Log.d(TAG, "PAY_TYPE");
                        handlePay(data);
                        break;

                    case SENSOR_TYPE:
                        Log.d(TAG, "SENSOR_TYPE");
                        handleSensor(data);
                        break;

                    case MAP_TYPE:
                        Log.d(TAG, "MAP_TYPE");
                        handleMap(data);
                        break;


                    case PUSH_TYPE:
                        Log.d(TAG, "PUSH_TYPE");
                        handlePush(data);
                        break;

                    case GAME_FRIENDS_TYPE:
                        Log.d(TAG, "GAME_FRIENDS_TYPE");
                        handleGameFriends(data);
                        break;

                    case OVERSEAS_SHARE_TYPE:
                        Log.d(TAG, "OVERSEAS_SHARE_TYPE");
                        handleOverseasShare(data);
                        break;

                    case AD_TYPE:
                        Log.d(TAG, "AD_TYPE");
                        handleAd(data);
                        break;

                    case IS_FIRST_RUN:
                        Log.d(TAG, "IS_FIRST_RUN");
                        handleIsFirstRun(data);
                        break;

                    case CAPTURE_SCREEN:
                        Log.d(TAG, "CAPTURE_SCREEN");
                        handleCaptureScreen(data);
                        break;

                    case CLEAN_ACOUNT_DATA:
                        Log.d(TAG, "CLEAN_ACOUNT_DATA");
                        handleCleanAcount(data);
                        break;

                    case GET_VERIFICATION_INFO:
                        Log.d(TAG, "GET_VERIFICATION_INFO");
                        handleVerificationInfo(data);
                        break;

                    case START_VERIFICATION_RESULT:
                        Log.d(TAG, "START_VERIFICATION_RESULT");
                        handleStartVerification(data);
                        break;
                    case CUSTOM_SERVICE_INFO:
                        Log.i(TAG, "JKSDK CUSTOM_SERVICE_INFO");
                        handleCustomInfo(data);
                        break;
                    case PUSH_SERVICE_INFO:
                        Log.i(TAG, "JKSDK PUSH_SERVICE_INFO");
                        handleServicePush(data);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Can be called more than once, because each step runs only while its field is still null, so
     * after one success later calls just log. If the class is not found, both fields stay null and
     * every wrapper silently does nothing. If getInstance fails, the class stays loaded and a
     * later init retries only that step.
     */
    public static void init() {
        Log.d(TAG, "JKSdk--init");
        try {
            if (sJKSdkImplClass == null)
                sJKSdkImplClass = Class.forName("com.braletor.call.JKSdkCallImpl");
            // getInstance is invoked with no target object and mainHandle as its single argument;
            // the object it returns receives all later forwarded calls.
            if (sJKSdkImplObject == null) {
                sJKSdkImplObject = ReflectUtil.invoke(sJKSdkImplClass, null, "getInstance", new Class[]{Handler.class}, new Object[]{mainHandle});
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each lifecycle forwarder passes the Activity and its other arguments unchanged to the
     * implementation method of the same name, and does nothing before init has succeeded.
     */
    public static void onCreate(Activity mainActivity, Bundle savedInstanceState) {
        reflect("onCreate", new Class[]{Activity.class, Bundle.class}, mainActivity, savedInstanceState);
    }

    public static void onStart(Activity mainActivity) {
        reflect("onStart", new Class[]{Activity.class}, mainActivity);
    }

    public static void onResume(Activity mainActivity) {
        reflect("onResume", new Class[]{Activity.class}, mainActivity);
    }

    public static void onPause(Activity mainActivity) {
        reflect("onPause", new Class[]{Activity.class}, mainActivity);
    }

    public static void onRestart(Activity mainActivity) {
        reflect("onRestart", new Class[]{Activity.class}, mainActivity);
    }

    public static void onStop(Activity mainActivity) {
        reflect("onStop", new Class[]{Activity.class}, mainActivity);
    }

    public static void onDestroy(Activity mainActivity) {
        reflect("onDestroy", new Class[]{Activity.class}, mainActivity);
    }

    /**
     * For back, the result is the Boolean the implementation returns, unboxed by the cast; any
     * other key gets false and never reaches the implementation.
     */
    public static boolean onKeyDown(Activity mainActivity, int keyCode, KeyEvent event) {
        // 仅处理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return (boolean) reflect("onKeyDown", new Class[]{Activity.class, int.class, KeyEvent.class}, mainActivity, keyCode, event);
        }
        return false;
    }

    /**
     * Reports false, meaning not handled, when the implementation is missing or fails, because
     * reflect then returns a String.
     */
    public static boolean onActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data) {
        Object result = reflect("onActivityResult", new Class[]{Activity.class, int.class, int.class, Intent.class}, mainActivity, requestCode, resultCode, data);
        return result instanceof Boolean && (Boolean) result;
    }

    public static void onSaveInstanceState(Activity mainActivity, Bundle outState) {
        reflect("onSaveInstanceState", new Class[]{Activity.class, Bundle.class}, mainActivity, outState);
    }

    public static void onNewIntent(Activity mainActivity, Intent intent) {
        reflect("onNewIntent", new Class[]{Activity.class, Intent.class}, mainActivity, intent);
    }

    /**
     * Because other arguments come before them, the two arrays arrive as single elements of args.
     * A String[] passed alone would instead be taken as the whole varargs array.
     */
    public static void onRequestPermissionsResult(Activity mainActivity, int requestCode, String[] permissions, int[] grantResults) {
        reflect("onRequestPermissionsResult", new Class[]{Activity.class, int.class, String[].class, int[].class}, mainActivity, requestCode, permissions, grantResults);
    }

    /**
     * Only stores the listener and makes no call to the implementation; handleStartVerification
     * calls it when a START_VERIFICATION_RESULT message arrives.
     */
    public static void setStartVerificationListener(StartVerificationListener startVerificationListener) {
        JKSdk.startVerificationListener = startVerificationListener;
    }

    /**
     * Store-only like the setter above; handleVerificationInfo is its reader.
     */
    public static void setVerificationInfoListener(VerificationInfoListener verificationInfoListener) {
        JKSdk.verificationInfoListener = verificationInfoListener;
    }

    /**
     * Store-only; handleCleanAcount passes it the string under cancel_account_data.
     */
    public static void setCancelAcountListener(CancelAcountListener cancelAcountListener) {
        JKSdk.cancelAcountListener = cancelAcountListener;
    }

    /**
     * The listener is stored before the implementation is told, so any first-run message handled
     * after this call finds it. A message handled before then is dropped by handleIsFirstRun
     * without a log line.
     */
    public static void setIsFirstRunListener(IsFirstRunListener isFirstRunListener) {
        sIsFirstRunListener = isFirstRunListener;
        reflect("setIsFirstRunListener", null);
    }

    /**
     * Store-only; handleCaptureScreen gives it a file path, and getCaptureScreenCompleted below
     * passes a file path back to the implementation.
     */
    public static void setCaptureScreenAction(CaptureScreenAction captureScreenAction) {
        JKSdk.captureScreenAction = captureScreenAction;
    }

    public static void getCaptureScreenCompleted(String filePath) {
        reflect("getCaptureScreenCompleted", new Class[]{String.class}, filePath);
    }

    /**
     * Same store-then-notify pattern as the other set...Listener methods: the field is filled
     * first, then the implementation method of the same name is called with no arguments.
     */
    public static void setLoaderListener(LoaderListener loaderListener) {
        sLoaderListener = loaderListener;
        reflect("setLoaderListener", null);
    }

    /**
     * This one listener also receives logout notices, because handleLogout reads sLoginListener
     * too.
     */
    public static void setLoginListener(LoginListener loginListener) {
        sLoginListener = loginListener;
        reflect("setLoginListener", null);
    }

    public static void showLogin(Activity mainActivity) {
        reflect("showLogin", new Class[]{Activity.class}, mainActivity);
    }

    /**
     * The two overloads reach separate implementation overloads, chosen by the Class array: one
     * int, or three ints.
     */
    public static void setFloatViewLocation(int alignment) {
        reflect("setFloatViewLocation", new Class[]{int.class}, alignment);
    }

    public static void setFloatViewLocation(int alignment, int xOffsets, int yOffsets) {
        reflect("setFloatViewLocation", new Class[]{int.class, int.class, int.class}, alignment, xOffsets, yOffsets);
    }

    public static void logout() {
        reflect("logout", null);
    }

    /**
     * The Class array lists int for channel and payId so the lookup matches primitive parameters,
     * which boxed Integer arguments alone would not describe.
     */
    public static void initPay(int channel, String appId, int payId, String lotteryTicket, String publicKey) {
        reflect("initPay", new Class[]{int.class, String.class, int.class, String.class, String.class}, channel, appId, payId, lotteryTicket, publicKey);
    }

    public static void setPayListener(PayListener payListener) {
        sPayListener = payListener;
        reflect("setPayListener", null);
    }

    /**
     * The two launchPay overloads differ only at the end: this one has 14 parameters ending in two
     * version strings, the next has 13 ending in one signature string. The Class arrays pick the
     * implementation method.
     */
    public static void launchPay(String name, String describe, String price, int coinNum, String orderNumber, int stamp, String serverId, String zipCode, String serverName, int quantity, int payMethod, int quota, String appVersion, String sdkVersion) {
        reflect("launchPay", new Class[]{String.class, String.class, String.class, int.class, String.class, int.class, String.class, String.class, String.class, int.class, int.class, int.class, String.class, String.class}, name, describe, price, coinNum, orderNumber, stamp, serverId, zipCode, serverName, quantity, payMethod, quota, appVersion, sdkVersion);
    }

    public static void launchPay(String name, String describe, String price, int coinNum, String orderNumber, int stamp, String serverId, String zipCode, String serverName, int quantity, int payMethod, int quota, String paySign) {
        reflect("launchPay", new Class[]{String.class, String.class, String.class, int.class, String.class, int.class, String.class, String.class, String.class, int.class, int.class, int.class, String.class}, name, describe, price, coinNum, orderNumber, stamp, serverId, zipCode, serverName, quantity, payMethod, quota, paySign);
    }

    /**
     * Same 13 parameters as the shorter launchPay, but it calls the implementation method named
     * toPay.
     */
    public static void toPay(String name, String describe, String price, int coinNum, String orderNumber, int stamp, String serverId, String zipCode, String serverName, int quantity, int payMethod, int quota, String paySign) {
        reflect("toPay", new Class[]{String.class, String.class, String.class, int.class, String.class, int.class, String.class, String.class, String.class, int.class, int.class, int.class, String.class}, name, describe, price, coinNum, orderNumber, stamp, serverId, zipCode, serverName, quantity, payMethod, quota, paySign);
    }

    /**
     * 14 parameters, with notifyUrl placed just before paySign.
     */
    public static void launchPurchaseWithNotifyUrl(String name, String describe, String price, int coinNum, String orderNumber, int stamp, String serverId, String zipCode, String serverName, int quantity, int payMethod, int quota, String notifyUrl, String paySign) {
        reflect("launchPurchaseWithNotifyUrl", new Class[]{String.class, String.class, String.class, int.class, String.class, int.class, String.class, String.class, String.class, int.class, int.class, int.class, String.class, String.class}, name, describe, price, coinNum, orderNumber, stamp, serverId, zipCode, serverName, quantity, payMethod, quota, notifyUrl, paySign);
    }

    /**
     * Gives back the implementation's String. If nothing is loaded or the call throws, the result
     * is the empty string, so an empty answer does not tell those cases apart; a non-String return
     * fails the cast.
     */
    public static String getPhoneMessages() {
        return (String) reflect("getPhoneMessages", null);
    }

    public static String getPhoneNotchInfo() {
        return (String) reflect("getPhoneNotchInfo", null);
    }

    public static String getConfigKeys() {
        return (String) reflect("getConfigKeys", null);
    }


    /**
     * roleLogin and roleRegister share one 12-entry Class array, which must list the same types in
     * the same order as the arguments after it.
     */
    public static void roleLogin(int milestone, String account, String name, int originalPrice,
                                 int serverId, int militaryRank, int answerTitle, int playerRank,
                                 int militaryAchievement, int casinoScore, String inviteCode, int gender) {
        reflect("roleLogin", new Class[]{int.class, String.class, String.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, String.class, int.class}, milestone, account, name, originalPrice, serverId, militaryRank, answerTitle, playerRank, militaryAchievement, casinoScore, inviteCode, gender);
    }

    public static void roleRegister(int milestone, String account, String name, int originalPrice,
                                    int serverId, int militaryRank, int answerTitle, int playerRank,
                                    int militaryAchievement, int casinoScore, String inviteCode, int gender) {
        reflect("roleRegister", new Class[]{int.class, String.class, String.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, String.class, int.class}, milestone, account, name, originalPrice, serverId, militaryRank, answerTitle, playerRank, militaryAchievement, casinoScore, inviteCode, gender);
    }

    public static void stepStart(int level, String newbieId, int levelCode) {
        reflect("stepStart", new Class[]{int.class, String.class, int.class}, level, newbieId, levelCode);
    }

    public static void stepEnd(int level, String newbieId, int levelCode) {
        reflect("stepEnd", new Class[]{int.class, String.class, int.class}, level, newbieId, levelCode);
    }

    /**
     * The three task methods share the same first five parameters; taskProcessing adds a sixth
     * int.
     */
    public static void taskStart(int milestone, String conversation, int conversationCode, int subtaskCount, int taskCount) {
        reflect("taskStart", new Class[]{int.class, String.class, int.class, int.class, int.class}, milestone, conversation, conversationCode, subtaskCount, taskCount);
    }

    public static void taskProcessing(int milestone, String conversation, int conversationCode, int subtaskCount, int taskCount, int surrogate) {
        reflect("taskProcessing", new Class[]{int.class, String.class, int.class, int.class, int.class, int.class}, milestone, conversation, conversationCode, subtaskCount, taskCount, surrogate);
    }

    public static void taskFinish(int milestone, String conversation, int conversationCode, int subtaskCount, int taskCount) {
        reflect("taskFinish", new Class[]{int.class, String.class, int.class, int.class, int.class}, milestone, conversation, conversationCode, subtaskCount, taskCount);
    }

    /**
     * The four pay-stage reports share one 11-entry type list. They only send data to the
     * implementation and never touch sPayListener, so payment results reach the game only through
     * handlePay.
     */
    public static void payRequest(int milestone, String account, int serverId, int militaryRank, int answerTitle, String dealCode, int price, String commodityNumber, String commodityName, String exchangeRate, int surrogatesNumber) {
        reflect("payRequest", new Class[]{int.class, String.class, int.class, int.class, int.class, String.class, int.class, String.class, String.class, String.class, int.class}, milestone, account, serverId, militaryRank, answerTitle, dealCode, price, commodityNumber, commodityName, exchangeRate, surrogatesNumber);
    }

    public static void paySuccess(int milestone, String account, int serverId, int militaryRank, int answerTitle, String dealCode, int price, String commodityNumber, String commodityName, String exchangeRate, int surrogatesNumber) {
        reflect("paySuccess", new Class[]{int.class, String.class, int.class, int.class, int.class, String.class, int.class, String.class, String.class, String.class, int.class}, milestone, account, serverId, militaryRank, answerTitle, dealCode, price, commodityNumber, commodityName, exchangeRate, surrogatesNumber);
    }

    public static void payFail(int milestone, String account, int serverId, int militaryRank, int answerTitle, String dealCode, int price, String commodityNumber, String commodityName, String exchangeRate, int surrogatesNumber) {
        reflect("payFail", new Class[]{int.class, String.class, int.class, int.class, int.class, String.class, int.class, String.class, String.class, String.class, int.class}, milestone, account, serverId, militaryRank, answerTitle, dealCode, price, commodityNumber, commodityName, exchangeRate, surrogatesNumber);
    }

    public static void payCancel(int milestone, String account, int serverId, int militaryRank, int answerTitle, String dealCode, int price, String commodityNumber, String commodityName, String exchangeRate, int surrogatesNumber) {
        reflect("payCancel", new Class[]{int.class, String.class, int.class, int.class, int.class, String.class, int.class, String.class, String.class, String.class, int.class}, milestone, account, serverId, militaryRank, answerTitle, dealCode, price, commodityNumber, commodityName, exchangeRate, surrogatesNumber);
    }

    /**
     * 13 parameters; here answerTitle is a String, while the pay-stage reports take it as an int,
     * so the Class arrays differ at that position.
     */
    public static void alterCurrency(int milestone, String account, String name, int originalPrice,
                                     String dealCode, int before, int num, int surplusNum, int serverId,
                                     int militaryRank, String answerTitle, int dealRes, String inviteCode) {
        reflect("alterCurrency", new Class[]{int.class, String.class, String.class, int.class, String.class, int.class, int.class, int.class, int.class, int.class, String.class, int.class, String.class}, milestone, account, name, originalPrice, dealCode, before, num, surplusNum, serverId, militaryRank, answerTitle, dealRes, inviteCode);
    }

    public static void postCrashLog(String crashLine) {
        reflect("postCrashLog", new Class[]{String.class}, crashLine);
    }

    public static void postErrorLog(String errorInfo) {
        reflect("postErrorLog", new Class[]{String.class}, errorInfo);
    }

    public static void operateFinal(int hours, String daytime) {
        reflect("operateFinal", new Class[]{int.class, String.class}, hours, daytime);
    }

    /**
     * Both overloads call the implementation's customizeEvent, picked by the Class array;
     * adCustomizeEvent below has the same two shapes.
     */
    public static void customizeEvent(int eventPoint) {
        reflect("customizeEvent", new Class[]{int.class}, eventPoint);
    }

    public static void customizeEvent(int eventPoint, String eventPointValue) {
        reflect("customizeEvent", new Class[]{int.class, String.class}, eventPoint, eventPointValue);
    }

    public static void adCustomizeEvent(int eventPoint) {
        reflect("adCustomizeEvent", new Class[]{int.class}, eventPoint);
    }

    public static void adCustomizeEvent(int eventPoint, String eventPointValue) {
        reflect("adCustomizeEvent", new Class[]{int.class, String.class}, eventPoint, eventPointValue);
    }

    public static void goToWeb(String homeworkId, int email) {
        reflect("goToWeb", new Class[]{String.class, int.class}, homeworkId, email);
    }

    public static void gotoMarket() {
        reflect("gotoMarket", null);
    }

    public static void oppoLeisure() {
        reflect("oppoLeisure", null);
    }


    public static void initAliyunParameter(String eventPoint, String billingPointId, String cost) {
        reflect("initAliyunParameter", new Class[]{String.class, String.class, String.class}, eventPoint, billingPointId, cost);
    }

    public static void sendAliyun(String userId, String name,
                                  String cost, String o1wh, String roleId) {
        reflect("sendAliyun", new Class[]{String.class, String.class, String.class, String.class, String.class}, userId, name, cost, o1wh, roleId);
    }
    //appflyer代码
    public static void appflyerCustomEvent(String eventName, String eventJson) {
        // Each of the three custom-event forwarders takes an event name and a JSON string and
        // passes both on without parsing them here.
        reflect("appflyerCustomEvent", new Class[]{String.class, String.class}, eventName, eventJson);
    }

    public static void firebaseAnalyticsCustomEvent(String EventName, String EventJson) {
        reflect("firebaseAnalyticsCustomEvent", new Class[]{String.class, String.class}, EventName, EventJson);
    }

    public static void facebookCustomEvent(String EventName, String EventJson) {
        reflect("facebookCustomEvent", new Class[]{String.class, String.class}, EventName, EventJson);
    }

    /**
     * Readings come back through handleSensor, which sends type 0 to onGravity and any other type
     * to onGyroscope.
     */
    public static void setSensorListener(SensorListener sensorListener) {
        sSensorListener = sensorListener;
        reflect("setSensorListener", null);
    }

    /**
     * Returns nothing; readings arrive later as SENSOR_TYPE messages and are dropped if no sensor
     * listener is set.
     */
    public static void startGravitySensor() {
        reflect("startGravitySensor", null);
    }

    public static void startGyroscopeSensor() {
        reflect("startGyroscopeSensor", null);
    }

    /**
     * long.class matches a long parameter; passing int.class here would describe a different
     * signature.
     */
    public static void startVibrate(long milliseconds) {
        reflect("startVibrate", new Class[]{long.class}, milliseconds);
    }

    /**
     * Unlike the setters, this stores the map listener and calls the implementation's initMap in
     * one step; location strings then arrive through handleMap.
     */
    public static void initMap(MapEventListener mapEventListener) {
        sMapEventListener = mapEventListener;
        reflect("initMap", null);
    }

    /**
     * Twelve settings are forwarded in order; the Class array interleaves int and boolean exactly
     * as the parameter list does.
     */
    public static void startLocation(int oncePrecise, boolean locationCache, int positioningTime,
                                     int locationMinute, boolean gpsFirst, boolean isWifiActiveScan,
                                     boolean sensorEnable, int timeOut, boolean background,
                                     boolean foreground, boolean reStartBack, int mOnceLocationLatest) {
        reflect("startLocation", new Class[]{int.class, boolean.class, int.class, int.class, boolean.class, boolean.class, boolean.class, int.class, boolean.class, boolean.class, boolean.class, int.class}, oncePrecise, locationCache, positioningTime, locationMinute, gpsFirst, isWifiActiveScan, sensorEnable, timeOut, background, foreground, reStartBack, mOnceLocationLatest);
    }

    @Deprecated
    public static void stopLocation() {
        reflect("stopLocation", null);
    }

    @Deprecated
    public static void initPush() {
        reflect("initPush", null);
    }

    @Deprecated
    public static void setPushListener(PushListener pushListener) {
        sPushListener = pushListener;
        reflect("setPushListener", null);
    }

    public static void initAd(Activity mainActivity) {
        reflect("initAd", new Class[]{Activity.class}, mainActivity);
    }

    public static void initAd(Activity mainActivity, String BannerId) {
        reflect("initAd", new Class[]{Activity.class, String.class}, mainActivity, BannerId);
    }

    /**
     * handleAd returns before any callback, config-load results included, while this field is
     * null.
     */
    public static void setAdListener(AdListener adListener) {
        sAdListener = adListener;
        reflect("setAdListener", null);
    }

    /**
     * Store-only, with no call to the implementation. Its callbacks run from handleAd, which
     * returns early when sAdListener is null, so config-load results are delivered only when
     * setAdListener has also been called.
     */
    public static void setAdConfigLoadListener(AdConfigLoadListener adConfigLoadListener) {
        sAdConfigLoadListener = adConfigLoadListener;
    }

    public static boolean isOpeningAd(String type) {
        return (boolean) reflect("isOpeningAd", new Class[]{String.class}, type);
    }

    /**
     * Fetch and show calls return nothing; their outcomes arrive later as AD_TYPE messages handled
     * by handleAd.
     */
    public static void fetchAd(String type) {
        reflect("fetchAd", new Class[]{String.class}, type);
    }

    @Deprecated
    public static void fetchBannerAd() {
        reflect("fetchBannerAd", null);
    }

    public static void fetchBannerAd(String bannerId) {
        reflect("fetchBannerAd", new Class[]{String.class}, bannerId);
    }

    public static void fetchBannerAd(String type, String reason) {
        reflect("fetchBannerAd", new Class[]{String.class, String.class}, type, reason);
    }

    /**
     * The deprecated one-argument form and the two-argument form below reach different
     * implementation overloads, chosen by whether the Class array has a String after the boolean.
     */
    @Deprecated
    public static void isShowBannerAd(boolean isShow) {
        reflect("isShowBannerAd", new Class[]{boolean.class}, isShow);
    }

    public static void isShowBannerAd(boolean isShow, String bannerId) {
        reflect("isShowBannerAd", new Class[]{boolean.class, String.class}, isShow, bannerId);
    }

    @Deprecated
    public static void showBannerAd(Activity mainActivity, int bannerAdPortrait) {
        reflect("showBannerAd", new Class[]{Activity.class, int.class}, mainActivity, bannerAdPortrait);
    }

    public static void showBannerAd(Activity mainActivity, int abnormal, String outdoorsmanId) {
        reflect("showBannerAd", new Class[]{Activity.class, int.class, String.class}, mainActivity, abnormal, outdoorsmanId);
    }

    @Deprecated
    public static void showBannerAd(Activity mainActivity, int abnormal, int gamecolorstyte) {
        reflect("showBannerAd", new Class[]{Activity.class, int.class, int.class}, mainActivity, abnormal, gamecolorstyte);
    }

    public static void showBannerAd(Activity mainActivity, int abnormal, int gamecolorstyte, String outdoorsmanId) {
        reflect("showBannerAd", new Class[]{Activity.class, int.class, int.class, String.class}, mainActivity, abnormal, gamecolorstyte, outdoorsmanId);
    }

    @Deprecated
    public static void fetchInterAd() {
        reflect("fetchInterAd", null);
    }

    public static void fetchInterAd(String mainActivity) {
        reflect("fetchInterAd", new Class[]{String.class}, mainActivity);
    }

    public static void fetchInterAd(String type, String reason) {
        reflect("fetchInterAd", new Class[]{String.class, String.class}, type, reason);

    }

    @Deprecated
    public static void showInterAd() {
        reflect("showInterAd", null);
    }

    public static void showInterAd(String abnormal) {
        reflect("showInterAd", new Class[]{String.class}, abnormal);
    }

    @Deprecated
    public static void fetchRewardAd() {
        reflect("fetchRewardAd", null);
    }

    public static void fetchRewardAd(String mainActivity) {
        reflect("fetchRewardAd", new Class[]{String.class}, mainActivity);
    }

    public static void fetchRewardAd(String type, String reason) {
        reflect("fetchRewardAd", new Class[]{String.class, String.class}, type, reason);
    }

    @Deprecated
    public static void showRewardAd() {
        reflect("showRewardAd", null);
    }

    public static void showRewardAd(String mainActivity) {
        reflect("showRewardAd", new Class[]{String.class}, mainActivity);
    }

    public static void showAd(String type) {
        reflect("showAd", new Class[]{String.class}, type);
    }

    public static void closeAd(String type) {
        reflect("closeAd", new Class[]{String.class}, type);
    }

    public static void recycleAd() {
        reflect("recycleAd", null);
    }


    public static void setOverseasShareListener(OverseasShareListener overseasShareListener) {
        sOverseasShareListener = overseasShareListener;
        reflect("setOverseasShareListener", null);
    }

    /**
     * Share outcomes come back as OVERSEAS_SHARE_TYPE messages carrying a SHARE code.
     */
    public static void googleShare(String title, String imgUrl, String text) {
        reflect("googleShare", new Class[]{String.class, String.class, String.class}, title, imgUrl, text);
    }

    public static void facebookShare(String title, String text) {
        reflect("facebookShare", new Class[]{String.class, String.class}, title, text);
    }

    public static void facebookShare(String title) {
        reflect("facebookShare", new Class[]{String.class}, title);
    }

    public static void twitterShare(String title, String imgUrl, String text) {
        reflect("twitterShare", new Class[]{String.class, String.class, String.class}, title, imgUrl, text);
    }

    /**
     * The listener is replaced on every call, so if requests overlap, results of the earlier one
     * also go to the newest listener.
     */
    public static void getFriendList(IGameFriendsListener friendsListener) {
        sIGameFriendsListener = friendsListener;
        reflect("getFriendList", null);
    }


    public static void logAchievedLevelEvent(String describe) {
        reflect("logAchievedLevelEvent", new Class[]{String.class}, describe);
    }

    public static void logJoinGroupEvent(String equipmentId, String equipmentName, String describe) {
        reflect("logJoinGroupEvent", new Class[]{String.class, String.class, String.class}, equipmentId, equipmentName, describe);
    }

    public static void logCompletedTutorialEvent(String surceRating, boolean fromCheckout) {
        reflect("logCompletedTutorialEvent", new Class[]{String.class, boolean.class}, surceRating, fromCheckout);
    }

    public static void logCreateGroupEvent(String equipmentId, String equipmentName, String describe, String awardId) {
        reflect("logCreateGroupEvent", new Class[]{String.class, String.class, String.class, String.class}, equipmentId, equipmentName, describe, awardId);
    }

    /**
     * double.class matches the last parameter, so the value stays a double and is not narrowed.
     */
    public static void logPurchasedEvent(String serverId, int gateNumber, String equipmentId, String equipmentName, String describe, double academy) {
        reflect("logPurchasedEvent", new Class[]{String.class, int.class, String.class, String.class, String.class, double.class}, serverId, gateNumber, equipmentId, equipmentName, describe, academy);
    }

// 实名验证相关

    /**
     * 是否显示实名认证视图
     */
    public static boolean isShowIDCardView() {
        return (boolean) reflect("isShowIDCardView", null);
    }

    /**
     * 显示实名认证视图
     */
    public static void showIDCardView() {
        reflect("showIDCardView", null);
    }

    /**
     * 显示实名认证提示视图
     */
    public static void showTipView() {
        reflect("showTipView", null);
    }

    /**
     * 获取实名验证信息
     */
    public static void getVerificationInfo() {
        reflect("getVerificationInfo", null);
    }

    /**
     * 启动实名校验
     */
    public static void startVerifyActivity() {
        reflect("startVerifyActivity", null);
    }

    /**
     * 开启日志文件
     *
     * @param enable 是否开启
     * @param type   日志类型
     */

    public static void setLogFileEnable(boolean enable, int type) {
        reflect("setLogFileEnable", new Class[]{boolean.class, int.class}, enable, type);
    }

    /**
     * @param eventTime   事件发生时间
     * @param systemTime  事件发生时的系统时间
     * @param eventName   事件名
     * @param eventId     事件id
     * @param remark      备注
     * @param eventFunc   事件
     * @param occurredPos 事件发生页面
     * @param sessionId   会话id
     * @param eventPos    事件发生区域
     * @param isComplete  事件是否完成
     */
    public static void o7AddEvent(String eventTime, String systemTime, String eventName,
                                  String eventId, long remark, long eventFunc,
                                  String occurredPos, long sessionId, String eventPos,
                                  boolean isComplete) {
        // The implementation method is named addEvent, not o7AddEvent, so searching the
        // implementation for the wrapper's name will not find it.
        reflect("addEvent", new Class[]{String.class, String.class,
                        String.class, String.class, long.class, long.class, String.class, long.class, String.class,
                        boolean.class}, eventTime, systemTime, eventName, eventId, remark, eventFunc,
                occurredPos, sessionId, eventPos, isComplete);
    }

    public static void cancelAccountData() {
        reflect("cancelAccountData", null);
    }


    public static void setPermissionsManagement() {
        reflect("setPermissionsManagement", null);
    }

    public static void showPrivacyAgreement(String version) {
        reflect("showPrivacyAgreement", new Class[]{String.class}, version);
    }

    // abtest
    public static void setAbTestInfoListener(ABTestInfoListener abTestInfoListener) {
        JKSdk.abTestInfoListener = abTestInfoListener;
    }

    public static void getABTestVersion() {
        reflect("getABTestVersion", null);
    }

    ///////////! 客服接口相关 start ///////////
    // 设置配置信息
    public static void setConfig(String key, String value, int platformId) {
        reflect("setConfig", new Class[]{String.class, String.class, int.class}, key, value, platformId);
    }

    // 打开自定义客服
    public static void openCustomService() {
        reflect("openCustomService", null);
    }

    // 接收推送消息
    public static void addPushMessageListener(ServicePushListener sServicePushListener) {
        // The parameter has the same name as the field, so the JKSdk. prefix is what makes this
        // assign the static field.
        JKSdk.sServicePushListener = sServicePushListener;
        reflect("addPushMessageListener", null);
    }

    // 入口状态监听
    public static void addCustomServiceListener(AddCustomServiceListener mAddCustomServiceListener) {
        // Results arrive as CUSTOM_SERVICE_INFO messages, handled by handleCustomInfo.
        JKSdk.sAddCustomServiceListener = mAddCustomServiceListener;
        reflect("addCustomServiceListener", null);
    }

    // 获取常见问题FAQ 的类型列表
    public static void getFaqTypeList() {
        reflect("getFaqTypeList", null);
    }

    // 根据FaQ Id 搜索
    public static void faqSearchById(int faqCategoryId, int pageIndex, int pageSize) {
        // Page index and size are forwarded as given; no range check is done here.
        reflect("faqSearchById", new Class[]{int.class, int.class, int.class}, faqCategoryId, pageIndex, pageSize);
    }

    // 根据FaQ content 搜索
    public static void faqSearchByContent(String searchWords, int pageIndex, int pageSize) {
        reflect("faqSearchByContent", new Class[]{String.class, int.class, int.class}, searchWords, pageIndex, pageSize);
    }

    // 提交faq 评价
    public static void faqEvaluate(int faqId, FaqEvaluation faqEvaluationLevel) {
        // The implementation receives a String, not a FaqEvaluation: the level's toString() in
        // lower case. A null level throws NullPointerException here, before reflect is reached.
        reflect("faqEvaluate", new Class[]{int.class, String.class}, faqId, faqEvaluationLevel.toString().toLowerCase());
    }

    // 打开相册选照片
    public static void openAlbum() {
        reflect("openAlbum", null);
    }

    // 删除指定文件
    public static void deleteAlbumWithFile(String filePath) {
        reflect("deleteAlbumWithFile", new Class[]{String.class}, filePath);
    }

    // 创建工单
    public static void createTicket(TicketType requestType, String content, ContactType contactType, String sreenshotPath) {
        // The ticket type goes over as the int from getTicketType() and the contact type as its
        // lower-cased toString(); a null for either throws before the call is forwarded.
        reflect("createTicket", new Class[]{int.class, String.class, String.class, String.class}, requestType.getTicketType(), content, contactType.toString().toLowerCase(), sreenshotPath);
    }

    // 获取个人工单列表
    public static void getTicketList(int pageIndex, int pageSize) {
        reflect("getTicketList", new Class[]{int.class, int.class}, pageIndex, pageSize);
    }

    // 获取指定工单下的消息列表
    public static void getTicketMsgList(int ticketId, int pageIndex, int pageSize) {
        reflect("getTicketMsgList", new Class[]{int.class, int.class, int.class}, ticketId, pageIndex, pageSize);
    }

    // 回复指定工单
    public static void ticketReply(int ticketId, String content) {
        reflect("ticketReply", new Class[]{int.class, String.class}, ticketId, content);
    }

    ///////////! 客服接口相关 end ///////////

    private synchronized static Object reflect(String methodName, Class[] classes, Object... args) {
        // The method is synchronized on the JKSdk class, so forwarded calls from different threads
        // reach the implementation one at a time, and a slow implementation method holds up every
        // other wrapper.
        Log.d(TAG, "JKSdk--reflect--" + methodName);
        String sError = "";
        // A missing implementation makes every call return the empty string instead of throwing.
        // Wrappers that cast the result to boolean will then throw ClassCastException to their
        // caller, so init must succeed before onKeyDown, isOpeningAd or isShowIDCardView is used.
        if (sJKSdkImplClass == null) {
            Log.d(TAG, "JKSdk--reflect--" + methodName + " sJKSdkImplClass is null");
            return sError;
        }

        // This guard fires when init found the class but getInstance failed or has not run yet.
        if (sJKSdkImplObject == null) {
            Log.d(TAG, "JKSdk--reflect--" + methodName + " sJKSdkImplObject is null");
            return sError;
        }
        try {
            // The Class array is passed rather than inferred from args, because boxed arguments
            // cannot say whether the target parameter is int or Integer. A null array is used for
            // methods with no parameters.
            return ReflectUtil.invoke(sJKSdkImplClass, sJKSdkImplObject, methodName, classes, args);
        } catch (Exception e) {
            e.printStackTrace();
            // Logs only the exception's cause; the full trace comes from printStackTrace above.
            Log.i(TAG, methodName + " error : " + e.getCause());
            return sError;
        }
    }

    ///////////反射调用后注册方法回调///////////

    private static void handleLogin(Bundle data) {
        // Values are read before the listener check, so a missing listener still logs. A code of 0
        // (SUCCESS) calls onSuccess and anything else calls onFail; for example, code 3 calls
        // onFail(3, msg). A Bundle with no login_code reads as 0 and so counts as success.
        Log.d(TAG, "JKSdk--handleLogin");
        int code = data.getInt(LOGIN_CODE);
        String msg = data.getString(LOGIN_MESSAGE);
        if (sLoginListener == null) {
            Log.e(TAG, "has not setLoginListener");
            return;
        }
        if (code == SUCCESS) {
            sLoginListener.onSuccess(code, msg);
        } else {
            sLoginListener.onFail(code, msg);
        }
    }

    /**
     * Every logout code goes to onLogout; unlike login, there is no success or failure split.
     */
    private static void handleLogout(Bundle data) {
        Log.d(TAG, "JKSdk--handleLogout");
        int code = data.getInt(LOGOUT_CODE);
        String msg = data.getString(LOGOUT_MESSAGE);
        if (sLoginListener == null) {
            Log.e(TAG, "has not setLoginListener");
            return;
        }
        sLoginListener.onLogout(code, msg);
    }

    /**
     * The loader callbacks take no arguments, so the code and message are used only to choose
     * between onSuccess and onFail.
     */
    private static void handleLoader(Bundle data) {
        Log.d(TAG, "JKSdk--handleLoader");
        int code = data.getInt(LOADER_CODE);
        String msg = data.getString(LOADER_MESSAGE);
        if (sLoaderListener == null) {
            Log.e(TAG, "has not sLoaderListener");
            return;
        }
        if (code == SUCCESS) {
            sLoaderListener.onSuccess();
        } else {
            sLoaderListener.onFail();
        }
    }

    /**
     * type picks the callback: 0 gives onSuccess, 1 onFail, -1 onCancel, -2 onProcessing, and any
     * other value is ignored. An absent pay_type reads as 0, so it reaches onSuccess.
     */
    private static void handlePay(Bundle data) {
        int type = data.getInt(PAY_TYPE1);
        int code = data.getInt(PAY_CODE);
        String message = data.getString(PAY_MESSAGE);
        if (sPayListener == null) {
            Log.d(TAG, "payListener is null");
            return;
        }
        switch (type) {
            case PAY.SUCCESS:
                sPayListener.onSuccess(code, message);
                break;
            case PAY.FAIL:
                sPayListener.onFail(code, message);
                break;
            case PAY.CANCEL:
                sPayListener.onCancel(code, message);
                break;
            case PAY.PROCESSING:
                sPayListener.onProcessing(code, message);
                break;
        }
    }

    /**
     * Only 0 means gravity; every other type, including an absent key read as 0 is not one of
     * them, since that gives 0, goes to the gyroscope callback.
     */
    private static void handleSensor(Bundle data) {
        int type = data.getInt(SENSOR_TYPE1);
        String message = data.getString(SENSOR_MESSAGE);
        if (sSensorListener == null) {
            Log.d(TAG, "has not setSensorListener");
            return;
        }
        if (type == 0) {
            sSensorListener.onGravity(message);
        } else {
            sSensorListener.onGyroscope(message);
        }
    }

    /**
     * The location message string is passed through unchanged; a missing key gives null.
     */
    private static void handleMap(Bundle data) {
        String message = data.getString(MAP_MESSAGE);
        if (sMapEventListener == null) {
            Log.d(TAG, "has not setMapEventListener");
            return;
        }
        sMapEventListener.onLocation(message);
    }


    /**
     * PUSH codes start at 1, so an absent push_type reads as 0, matches no case, and no callback
     * runs.
     */
    private static void handlePush(Bundle data) {
        int type = data.getInt(PUSH_TYPE1);
        String message = data.getString(PUSH_MESSAGE);
        if (sPushListener == null) {
            Log.d(TAG, "has not setPushListener");
            return;
        }
        switch (type) {
            case PUSH.REGISTER_SUCCESS:
                sPushListener.onRegisterSuccess(message);
                break;
            case PUSH.REGISTER_FAIL:
                sPushListener.onRegisterFail(message);
                break;
            case PUSH.MESSAGE:
                sPushListener.onMessage(message);
                break;
        }
    }

    /**
     * Same split as handleLogin, but the callbacks receive only the message.
     */
    private static void handleGameFriends(Bundle data) {
        int code = data.getInt(GAME_FRIENDS_CODE);
        String msg = data.getString(GAME_FRIENDS_MESSAGE);
        if (sIGameFriendsListener == null) {
            Log.d(TAG, "has not setIGameFriendsListener");
            return;
        }
        if (code == SUCCESS) {
            sIGameFriendsListener.onCompleted(msg);
        } else {
            sIGameFriendsListener.onError(msg);
        }
    }

    /**
     * SHARE codes start at 1, so a type of 0, which is also what an absent key gives, calls
     * nothing.
     */
    private static void handleOverseasShare(Bundle data) {
        int type = data.getInt(OVERSEAS_SHARE_TYPE1);
        String msg = data.getString(OVERSEAS_SHARE_MESSAGE);
        if (sOverseasShareListener == null) {
            Log.d(TAG, "has not setOverseasShareListener");
            return;
        }
        switch (type) {
            case SHARE.SUCCESS:
                sOverseasShareListener.onSuccess();
                break;
            case SHARE.CANCEL:
                sOverseasShareListener.onCancel();
                break;

            case SHARE.FAIL:
                sOverseasShareListener.onError();
                break;
        }
    }

    /**
     * An absent ad_status makes type null; a switch on a null String throws NullPointerException,
     * which handleMessage catches and prints, so no callback runs. Matching uses String.equals, so
     * case must match exactly.
     */
    private static void handleAd(Bundle data) {
        String type = data.getString(AD_STATUS);
        String adType = data.getString(AD_TYPE1);
        if (sAdListener == null) {
            Log.d(TAG, "has not setAdListener");
            return;
        }
        switch (type) {
            case AD.SHOW_SUCCESS:
                sAdListener.showSuccess(adType, data.getString(AD_VIEW_CONFIG));
                break;
            case AD.SHOW_COMPLETE:
                sAdListener.showComplete(adType);
                break;
            case AD.SHOW_FAIL:
                sAdListener.showFail(adType);
                break;
            case AD.CLICK:
                sAdListener.adClicked(adType);
                break;
            case AD.CLOSE:
                sAdListener.adClosed(adType, data.getBoolean(IS_COMPLETE));
                break;
            case AD.FETCH_SUCCESS:
                sAdListener.loadSuccess(adType);
                break;
            case AD.FETCH_FAIL:
                sAdListener.loadFail(adType);
                break;
            // Config-load results go to the separate config listener and are dropped when it is
            // null.
            case AD.CONFIG_LOAD_SUCCESS:
                if (sAdConfigLoadListener != null) {
                    sAdConfigLoadListener.onSuccess(data.getString(AD_MESSAGE));
                }
                break;
            case AD.CONFIG_LOAD_FAIL:
                if (sAdConfigLoadListener != null) {
                    sAdConfigLoadListener.onFail(data.getString(AD_MESSAGE));
                }
                break;
        }
    }

    /**
     * Returns without logging when no listener is set; an absent first_run key reads as false.
     */
    private static void handleIsFirstRun(Bundle data) {
        if (sIsFirstRunListener == null) {
            return;
        }
        boolean bFirstRun = data.getBoolean(FIRST_RUN);
        sIsFirstRunListener.onFirstRunNotify(bFirstRun);
    }

    /**
     * This handler and the three after it read one fixed key each, pass the string on, and skip
     * silently if their listener is null.
     */
    private static void handleCaptureScreen(Bundle data) {
        String filePath = data.getString("capture_screen_path");
        if (JKSdk.captureScreenAction != null) {
            JKSdk.captureScreenAction.captureScreen(filePath);
        }
    }

    private static void handleCleanAcount(Bundle data) {
        String callbackContext = data.getString("cancel_account_data");
        if (JKSdk.cancelAcountListener != null) {
            JKSdk.cancelAcountListener.cleanAcount(callbackContext);
        }
    }

    private static void handleVerificationInfo(Bundle data) {
        String callbackContext = data.getString("realname_verification_info");
        if (JKSdk.verificationInfoListener != null) {
            JKSdk.verificationInfoListener.onVerificationResult(callbackContext);
        }
    }

    private static void handleStartVerification(Bundle data) {
        String callbackContext = data.getString("start_verification_result");
        if (JKSdk.startVerificationListener != null) {
            JKSdk.startVerificationListener.onStartVerificationResult(callbackContext);
        }
    }



    // abtest
    private static void handleABTest(Bundle bundle) {
        // Reads the string under info and passes it through unchanged.
        Log.d(TAG, "JKSdk--handleABTest");
        String msg = bundle.getString("info");
        if (abTestInfoListener == null) {
            Log.e(TAG, "has not abtest listener");
            return;
        }
        abTestInfoListener.callback(msg);
    }

    // 客服
    private static void handleCustomInfo(Bundle data) {
        // On success the listener gets the entry status from custom_type; on failure it gets the
        // code instead and the status is not passed.
        Log.d(TAG, "JKSdk--handleCustomInfo");
        int code = data.getInt("custom_code");
        int status = data.getInt("custom_type"); // 入口状态
        String msg = data.getString("custom_message");
        if (sAddCustomServiceListener == null) {
            Log.e(TAG, "has not sAddCustomServiceListener");
            return;
        }
        if (code == SUCCESS) {
            sAddCustomServiceListener.onSuccess(status, msg);
        } else {
            sAddCustomServiceListener.onFail(code, msg);
        }
    }

    // 客服推送
    private static void handleServicePush(Bundle data) {
        // Reads the same key string as PUSH_MESSAGE. Code 1 calls onClickNotification; 0, any
        // other value and an absent key, which reads as 0, all call onMessaging.
        int code = data.getInt("push_code");
        String msg = data.getString("push_message");
        if (sServicePushListener == null) {
            Log.d(TAG, "has not sServicePushListener");
            return;
        }
        switch (code) {
            case 0: // 推送内容
                sServicePushListener.onMessaging(msg);
                break;
            case 1:// GO点击
                sServicePushListener.onClickNotification(msg);
                break;
            default:
                sServicePushListener.onMessaging(msg);
                break;
        }
    }

    //  常量定义

    public interface PAY {
        /**
         * Values compared with pay_type in handlePay. SUCCESS is 0, so an absent key counts as
         * success.
         */
        int SUCCESS = 0;
        int FAIL = 1;
        int CANCEL = -1;
        int PROCESSING = -2;
    }

    public interface PUSH {
        /**
         * Values compared with push_type in handlePush; no code is 0.
         */
        int REGISTER_SUCCESS = 1;
        int REGISTER_FAIL = 2;
        int MESSAGE = 3;
    }

    public interface SHARE {
        /**
         * Values compared with overseas_share_type in handleOverseasShare; no code is 0.
         */
        int SUCCESS = 1;
        int FAIL = 2;
        int CANCEL = 3;
    }

    public interface AD {
        /**
         * Status strings compared with ad_status in handleAd; the two config statuses do not start
         * with ad_ like the rest.
         */
        String SHOW_SUCCESS = "ad_show_success";
        String SHOW_FAIL = "ad_show_fail";
        String SHOW_COMPLETE = "ad_show_complete";
        String CLICK = "ad_click";
        String CLOSE = "ad_close";
        String FETCH_SUCCESS = "ad_fetch_success";
        String FETCH_FAIL = "ad_fetch_fail";
        String CONFIG_LOAD_SUCCESS = "config_load_success";
        String CONFIG_LOAD_FAIL = "config_load_fail";
    }


}
