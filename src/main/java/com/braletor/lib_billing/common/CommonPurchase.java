/*
 * Base class for per-channel login and purchase adapters. Its constructor subscribes the instance
 * to a long list of lifecycle, billing, login and pay event ids on the shared EventBus, and each
 * of them reaches onEvent. Most operations here (buy, login, logout, initGooglePay,
 * googleServiceConnect, onEvent) only log, so a channel subclass must override them. Callers
 * typically construct an instance, call initSdk with the activity and set the listeners before
 * calling login or buy. platformListener turns platform login-cancel, login-error and logout
 * outcomes into LoginListener calls. The helpers build the JSON result strings, read an exchange
 * rate and resolve a login-fallback flag from preferences or config.
 */
package com.braletor.lib_billing.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.braletor.engine_common.event.CommonEvents;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.bean.UserInfo;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.lib_billing.common.util.Constant;
import com.braletor.lib_billing.common.util.EmptyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EventListener so the bus can deliver every id registered in the constructor to
 * onEvent.
 */
public class CommonPurchase implements EventListener {

    /**
     * Set through setLoginListener and read by platformListener at callback time, so it may still
     * be null when a callback fires.
     */
    public LoginListener mLoginListener;
    /**
     * Stored for subclasses; nothing in this class calls it.
     */
    public PayListener mPayListener;
    /**
     * Null until initSdk runs; shouldBradedexLoginOnPlatformFail checks it before reading
     * preferences.
     */
    public Activity mActivity;
    /**
     * Starts false and is returned as is by isCanLogout; it is separate from the static id table
     * in CommonPurchaseFactory.isCanLogout.
     */
    public boolean canLogout = false;
    private String oldGoodsId;
    private int oldMoney;
    private String channelGoodsId;
    private int channelPrice;

    //谷歌服务连接检测
    public OnGoogleServiceConnectionListener mConnectionListener;

    /**
     * Assigned by getVerificationInfo; this class only stores it.
     */
    private VerificationInfoListener mGetVerificationInfoListener;
    /**
     * Assigned by startVerifyActivity; this class only stores it.
     */
    private VerificationInfoListener mViewVerificationInfoListener;

    public CommonPurchase() {

        // Every instance subscribes itself here, including instances the factory creates by
        // reflection. Events can therefore reach onEvent before initSdk has set mActivity.
        LogUtils.d("CommonPurchase--EventBus.getInstance().addListener");

        EventBus.getInstance().addListener(Constant.EVENT.APPLICATION_ON_CREATE, this);
        EventBus.getInstance().addListener(Constant.EVENT.APPLICATION_ON_START, this);
        EventBus.getInstance().addListener(Constant.EVENT.APPLICATION_ON_RESUME, this);
        EventBus.getInstance().addListener(Constant.EVENT.APPLICATION_ON_PAUSE, this);
        EventBus.getInstance().addListener(Constant.EVENT.APPLICATION_ON_STOP, this);
        EventBus.getInstance().addListener(Constant.EVENT.APPLICATION_ON_RESTART, this);
        EventBus.getInstance().addListener(Constant.EVENT.APPLICATION_ON_DESTROY, this);
        EventBus.getInstance().addListener(CommonEvents.MAIN_ACTIVITY_ON_RESUME, this);
        EventBus.getInstance().addListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE, this);
        EventBus.getInstance().addListener(CommonEvents.MAIN_ACTIVITY_ON_START, this);
        EventBus.getInstance().addListener(CommonEvents.MAIN_ACTIVITY_ON_STOP, this);
        EventBus.getInstance().addListener(CommonEvents.MAIN_ACTIVITY_ON_CREATE, this);
        EventBus.getInstance().addListener(CommonEvents.MAIN_ACTIVITY_ON_DESTROY, this);
        EventBus.getInstance().addListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE, this);
        EventBus.getInstance().addListener(CommonEvents.MAIN_ACTIVITY_ON_ACTIVITY_RESULT_BEFORE_RESUME, this);
        EventBus.getInstance().addListener(CommonEvents.MAIN_ACTIVITY_ON_ACTIVITY_RESULT_AFTER_RESUME, this);
        EventBus.getInstance().addListener(Constant.EVENT.ACTIVITY_ON_CONFIGURATION_CHANGE, this);
        EventBus.getInstance().addListener(CommonEvents.MAIN_ACTIVITY_ON_BACK_PRESSED, this);
        EventBus.getInstance().addListener(CommonEvents.RETURNED_FROM_PREFERENCES, this);
        EventBus.getInstance().addListener(CommonEvents.MAIN_ACTIVITY_ON_RESTART, this);
        EventBus.getInstance().addListener(CommonEvents.MAIN_ACTIVITY_ON_NEW_INTENT, this);
        EventBus.getInstance().addListener(Constant.EVENT.ACTIVITY_ON_REQUEST_PERMISSIONS_RESULT, this);
        EventBus.getInstance().addListener(CommonEvents.NEW_SESSION, this);
        EventBus.getInstance().addListener(CommonEvents.NEWS_READY, this);
        EventBus.getInstance().addListener(CommonEvents.NEWS_PENDING, this);
        EventBus.getInstance().addListener(CommonEvents.FRESH_GRID_DOWNLOAD, this);
        EventBus.getInstance().addListener(CommonEvents.MANUAL_NEWS_BUTTON_READY, this);
        EventBus.getInstance().addListener(CommonEvents.RECORDER_NEW_RECORDED_FRAME, this);
        EventBus.getInstance().addListener(CommonEvents.PUSH_REGISTRATION, this);
        EventBus.getInstance().addListener(CommonEvents.NEWSLETTER_SUBSCRIPTION_PENDING, this);
        EventBus.getInstance().addListener(CommonEvents.NEWSLETTER_SUBSCRIPTION, this);
        EventBus.getInstance().addListener(CommonEvents.AGE_GATE_RESULT, this);
        EventBus.getInstance().addListener(CommonEvents.BILLING_BECOMES_AVAILABLE, this);
        EventBus.getInstance().addListener(CommonEvents.BILLING_PURCHASE_RESPONSE, this);
        EventBus.getInstance().addListener(CommonEvents.BILLING_PURCHASE_STATE_CHANGE, this);
        EventBus.getInstance().addListener(CommonEvents.BILLING_VERIFY_IAP_RESULT, this);
        EventBus.getInstance().addListener(CommonEvents.BILLING_VERIFY_IAP_RESULT_LOG_EVENT, this);
        EventBus.getInstance().addListener(CommonEvents.BILLING_RECEIPT_DATA, this);
        EventBus.getInstance().addListener(CommonEvents.ADDONS_ADDED, this);
        EventBus.getInstance().addListener(CommonEvents.ADDONS_REMOVED, this);
        EventBus.getInstance().addListener(CommonEvents.ADDONS_CHANGED, this);
        EventBus.getInstance().addListener(CommonEvents.VCA_BALANCE_CHANGED, this);
        EventBus.getInstance().addListener(CommonEvents.GAME_SIGN_IN_FAILED, this);
        EventBus.getInstance().addListener(CommonEvents.GAME_SIGN_IN_SUCCEEDED, this);
        EventBus.getInstance().addListener(CommonEvents.WARDROBE_BUY_GC_STATE_UPDATE_ITEMS, this);
        EventBus.getInstance().addListener(CommonEvents.FACEBOOK_SESSION_STATE_CHANGED, this);
        EventBus.getInstance().addListener(CommonEvents.NOTIFY_MESSAGE_DESTROYED, this);
        EventBus.getInstance().addListener(CommonEvents.NOTIFY_MESSAGE_SHOWN, this);
        EventBus.getInstance().addListener(Constant.EVENT.PLATFORM_INFO, this);
        EventBus.getInstance().addListener(Constant.EVENT.EXTRA_INITIALIZATION, this);
        EventBus.getInstance().addListener(Constant.EVENT.GAME_ROLE_INFO, this);
        EventBus.getInstance().addListener(Constant.EVENT.AUTOMATIC_LOGIN, this);
        EventBus.getInstance().addListener(Constant.EVENT.LOGIN_SUCCESS, this);
        EventBus.getInstance().addListener(Constant.EVENT.LOGIN_FAIL, this);
        EventBus.getInstance().addListener(Constant.EVENT.PAY, this);
        EventBus.getInstance().addListener(Constant.EVENT.GENERAL_PARAMETERS, this);
        EventBus.getInstance().addListener(Constant.EVENT.CAPTURE_SCREEN, this);
        EventBus.getInstance().addListener(Constant.EVENT.THIRD_LOGIN_SUCCESS, this);
        EventBus.getInstance().addListener(Constant.EVENT.THIRD_CREATE_ORDER_SUCCESS, this);
        EventBus.getInstance().addListener(Constant.EVENT.THIRD_GET_SIGN_SUCCESS, this);
        EventBus.getInstance().addListener(Constant.EVENT.THIRD_LOGIN_FAIL, this);
        EventBus.getInstance().addListener(Constant.EVENT.THIRD_CREATE_ORDER_FAIL, this);
        EventBus.getInstance().addListener(Constant.EVENT.THIRD_GET_SIGN_FAIL, this);
        EventBus.getInstance().addListener(Constant.EVENT.GET_PHONE_INFO, this);
    }


    /**
     * Only stores the activity; shouldBradedexLoginOnPlatformFail reads prefs through it and falls
     * back to config while it is null.
     */
    public void initSdk(Activity pActivity) {
        mActivity = pActivity;
        LogUtils.d("CommonPurchase--initSdk");
    }

    /**
     * Replaces any earlier listener. Because platformListener reads the field on each callback, a
     * listener set after login has started still receives the outcome.
     */
    public void setLoginListener(LoginListener pLoginListener) {
        LogUtils.d("CommonPurchase--setLoginListener");
        this.mLoginListener = pLoginListener;
    }

    public void setPayListener(PayListener pPayListener) {
        LogUtils.d("CommonPurchase--setPayListener");
        this.mPayListener = pPayListener;
    }

    /**
     * @param goodsId        购物车/商品ID
     * @param goodsName      购物车/商品名称
     * @param goodsDesc      商品描述
     * @param money          金额
     * @param currency       币种
     * @param count          商品数
     * @param cpOrderId      订单号
     * @param notifyUrl      支付结果通知地址
     * @param extsr          回调参数
     * @param category       商品类型
     * @param gameUserId     游戏内玩家ID
     * @param gameServerId   游戏服编号
     */
    public void buy(String goodsId, String goodsName, String goodsDesc, int money, String currency, int count,
                    String cpOrderId, String notifyUrl, String extsr, int category,
                    int gameUserId, String gameServerId) {
        // Only logs in the base class. Unless a subclass overrides this, no purchase starts and no
        // PayListener callback follows.
        LogUtils.d("CommonPurchase--buy  ");
    }

    /**
     * JSON-argument variant of buy; it also only logs here.
     */
    public void buy(String orderJson){
        LogUtils.d("CommonPurchase--buy: ");
    }

    @Override
    public void onEvent(int eventId, Object o) {
        // The base class ignores both the id and the payload. Subclasses override this to react to
        // the lifecycle, billing and login events registered in the constructor.
        LogUtils.d("CommonPurchase--onEvent");
    }

    /**
     * 登录
     */
    public void login() {
        // Only logs; no LoginListener callback is made unless a subclass overrides login.
        LogUtils.d("CommonPurchase--login");
    }

    /**
     * 登出接口
     */
    public void logout() {
        // Only logs; logout results reach mLoginListener only through
        // platformListener.onLogoutSuccess or onLogoutError.
        LogUtils.d("CommonPurchase--logout");
    }

    /**
     * Base answer is false; only a subclass that overrides this reports itself as a bradedex channel.
     */
    public boolean isBradedex() {
        return false;
    }

    public boolean isCanLogout() {
        return canLogout;
    }

    public void setCanLogout(boolean pCanLogout) {
        canLogout = pCanLogout;
    }

    /**
     * Left for subclasses; this class neither assigns nor reads it.
     */
    protected String mOrderId;

    /**
     * Adapter that subclasses can hand to a platform SDK wrapper to forward outcomes to
     * mLoginListener.
     */
    protected LocalPlatformListener platformListener = new LocalPlatformListener() {
        @Override
        public void onLoginCancel() {
            LogUtils.d("LOGIN CANCEL");
            // A callback is dropped unless EmptyUtils.checkObject returns false for
            // mLoginListener. A cancel is reported as a failure with message "login cancel" and
            // code -1.
            if (!EmptyUtils.checkObject(mLoginListener)) {
                mLoginListener.loginFail("login cancel", -1);
                LogUtils.i("CommonPurchase--platformListener : login cancel");
            }
        }

        // Empty here, so a successful platform login yields no LoginListener call from this base
        // listener.
        @Override
        public void onLoginSuccess(UserInfo pU) {

        }

        @Override
        public void onLoginError(String s) {
            LogUtils.d("LOGIN ERROR");
            if (!EmptyUtils.checkObject(mLoginListener)) {
                // The platform error text is passed through unchanged, with the fixed code -1.
                mLoginListener.loginFail(s, -1);
                LogUtils.i("CommonPurchase--platformListener : loginError s :" + s);
            }
        }

        // Exit-game outcomes are ignored by this base listener.
        @Override
        public void onExitGameSuccess() {

        }

        @Override
        public void onExitGameCanceled() {

        }

        @Override
        public void onLogoutSuccess() {
            LogUtils.d("LOGOUT SUCCESS");
            if (!EmptyUtils.checkObject(mLoginListener)) {
                // Forwarded only when a LoginListener is present, as with the login callbacks.
                mLoginListener.logoutSuccess();
            }
        }

        @Override
        public void onLogoutError(String s) {
            LogUtils.d("LOGOUT ERROR");
            if (!EmptyUtils.checkObject(mLoginListener)) {
                // Logout errors always carry code -1, whatever the platform reported.
                mLoginListener.logoutFail(s, -1);
            }
        }
    };

    /**
     * 谷歌需要初始化，其他渠道无需初始化
     *
     * @param clientId          firebase project 中的client_Id
     * @param environment       环境  0 正式环境  1 测试环境
     * @param hongkongAccountId 香港账号的id
     * @param googlePublicKey   base64公钥字符串
     */
    public void initGooglePay(int category, String clientId, int environment, String hongkongAccountId, String googlePublicKey) {
        // Only logs; channels that need this setup must override it.
        LogUtils.d("CommonPurchase--initGooglePay");
    }

    /**
     * 处理谷歌支付的结果回调
     */
    public boolean handleGooglePayResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("CommonPurchase--handleGooglePayResult");
        // Returns true for any request code without reading resultCode or the intent.
        return true;
    }


    /**
     * Example: ("gem", "A1", 0, "ok") gives a JSON object with code 0, order_id "A1", message "ok"
     * and iap_id "gem".
     */
    public String getPayMessage(String goodsId, String orderId, int code, String message) {
        JSONObject jo = new JSONObject();
        try {
            // org.json removes a key whose value is null, so a null orderId, message or goodsId
            // leaves that key out of the string.
            jo.put("code", code);
            jo.put("order_id", orderId);
            jo.put("message", message);
            jo.put("iap_id", goodsId);
        } catch (JSONException e) {
            // A failed put is only printed, and the partly built object is still serialised and
            // returned.
            e.printStackTrace();
        }

        return jo.toString();
    }

    /**
     * Same as the four-argument form, plus a cp_order_id key taken from cpOrderId.
     */
    public String getPayMessage(String goodsId, String orderId, int code, String message, String cpOrderId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", code);
            jo.put("order_id", orderId);
            jo.put("message", message);
            jo.put("iap_id", goodsId);
            jo.put("cp_order_id", cpOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }

    /**
     * The keys do not follow the parameter names: loginType is stored under "code" and userId
     * under "message". Readers must parse the string using those keys.
     */
    public String getLoginMessage(String accountName, String openId, String token, int loginType, String userId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("account_name", accountName);
            jo.put("open_id", openId);
            jo.put("access_token", token);
            jo.put("code", loginType);
            jo.put("message", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }

    /**
     * Example: {"exchange_rate":10} gives 10; {"exchange_rate":"10"} also gives 10 because optInt
     * converts numeric strings. A missing or non-numeric key gives 0.
     */
    public int getExchanegRate(String exchangeRate) {
        int rate = 0;
        try {
            JSONObject jsonObject = new JSONObject(exchangeRate);
            rate = jsonObject.optInt("exchange_rate");
            LogUtils.i("CommonPurchase----getExchanegRate:" + rate);
        } catch (JSONException e) {
            // Malformed JSON is only printed, and rate keeps its initial value 0.
            e.printStackTrace();
        }
        return rate;
    }

    /**
     * 获取防沉迷信息（使用非自身渠道时）
     * @param pVerificationInfoListener 防沉迷信息监听
     */
    public void getVerificationInfo(VerificationInfoListener pVerificationInfoListener){
        LogUtils.i("CommonPurchase----getVerificationInfo:");
        // Only stores the listener; no verification request or callback happens in the base class.
        mGetVerificationInfoListener = pVerificationInfoListener;
    }

    /**
     * 启动渠道官方所需做防沉迷的页面
     * @param pVerificationInfoListener 防沉迷信息监听
     */
    public void startVerifyActivity(VerificationInfoListener pVerificationInfoListener){
        LogUtils.i("CommonPurchase----startVerifyActivity:");
        // Only stores the listener; no activity is started here.
        mViewVerificationInfoListener = pVerificationInfoListener;
    }

    /**
     * 获取渠道是否支持推送
     */
    public boolean isSupportPushVerify(){
        // Base answer false; only an overriding subclass can report support.
        return false;
    };

    /**
     * 获取渠道是否支持防沉迷
     */
    public boolean isSupportRealName() {
        // Base answer false; only an overriding subclass can report support.
        return false;
    }

    /**
     * 判断登录失败的渠道是否走吉客登录
     */
    public boolean shouldBradedexLoginOnPlatformFail() {
        // Resolution order: with no activity the config value decides; otherwise a stored
        // preference overrides config. Only the exact text "1" means true.
        if (mActivity == null) {
            return "1".equals(PlatformConfig.getInstance().get("bradedex_login_on_platform_fail"));
        }

        SharedPreferences mSP = mActivity.getSharedPreferences(Constant.Share_Name, Context.MODE_PRIVATE);
        // "null" is the default used when the preference is absent, and trim removes surrounding
        // spaces. For example, " 1 " gives true and "0" gives false even if config says "1".
        String bradedexConfig = mSP.getString("bradedex_login_on_platform_fail", "null").trim();
        if (!"null".equals(bradedexConfig)) {
            return "1".equals(bradedexConfig);
        }

        // Reached when the preference is missing or is the literal text "null".
        return "1".equals(PlatformConfig.getInstance().get("bradedex_login_on_platform_fail"));
    }

    /**
     * 设置谷歌服务监听
     */
    public void setGoogleServiceConnectListener(OnGoogleServiceConnectionListener pListener){
        // Only stores the listener; the base googleServiceConnect is empty, so it is never called
        // from this class.
        mConnectionListener = pListener;
    }

    /**
     * 谷歌服务连接
     */
    public void googleServiceConnect(Activity pActivity) {
    }

    /**
     * 获取渠道sdk所需权限列表
     */
    public String[] getPermissions(){
        // Returns null rather than an empty array, so callers must check for null before
        // iterating.
        return null;
    }
}
