/*
 * Receives app-internal broadcasts carrying registration and purchase results and forwards each
 * one to the matching FacebookEventHelper static method, which turns it into a Facebook app event.
 * FacebookEventHelper.init registers an instance for the register, purchase and purchasefail
 * actions, so only those three reach onReceive. The string constants give senders the action names
 * and the extra keys they must use.
 */
package com.bradedex.facebookeventlib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class AdBroadcastReceiver extends BroadcastReceiver {
    public static final String ANDROID_APP_ACTIVITY_THREAD = "android.app.ActivityThread";
    public static final String CURRENT_ACTIVITY_THREAD = "currentActivityThread";
    public static final String ACTIVITIES = "mActivities";
    public static final String ACTIVITY = "activity";
    public static final String PAUSED = "paused";

    public static final String TAG = "LogUtils";

    /**
     * Senders build their Intents with these action strings. The Firebase package declares
     * identical values, so one broadcast reaches both receivers when both helpers are initialised.
     */
    public static final String COM_BRADEDEX_ACTION_LOGIN = "com.bradedex.action.login";
    public static final String COM_BRADEDEX_ACTION_REGISTER = "com.bradedex.action.register";
    public static final String COM_BRADEDEX_ACTION_PURCHASE = "com.bradedex.action.purchase";
    public static final String COM_BRADEDEX_ACTION_PURCHASE_FAIL = "com.bradedex.action.purchasefail";
    public static final String COM_BRADEDEX_ACTION_USER_ID = "com.bradedex.action.userId";

    public static final String OPEN_ID = "open_id";
    public static final String LOGIN_TYPE = "login_type";

    /**
     * Extra keys read by the purchase branches. When a key is absent from the Bundle, strings come
     * back null, ints 0 and booleans false.
     */
    public static final String CONTENT_TYPE = "content_type";
    public static final String CONTENT_NAME = "content_name";
    public static final String CONTENT_ID = "content_id";
    public static final String CONTENT_NUM = "content_num";
    public static final String PAYMENT_CHANNEL = "payment_channel";
    public static final String CURRENCY = "currency";
    public static final String IS_SUCCESS = "is_success";
    public static final String CURRENCY_AMOUNT = "currency_amount";

    private Activity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, intent.getAction());
        // TextUtils.isEmpty catches both null and empty actions and returns before the switch,
        // because switching on a null String would throw.
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        switch (intent.getAction()) {
            case COM_BRADEDEX_ACTION_REGISTER:
                // Only login_type is read here; FacebookEventHelper.register takes it but logs the
                // registration event without it.
                String loginType = intent.getExtras().getString(LOGIN_TYPE);
                FacebookEventHelper.register(loginType);
                break;
            case COM_BRADEDEX_ACTION_PURCHASE:
                // All eight fields are forwarded, but FacebookEventHelper.purchase sends only the
                // currency, the content ID and the amount.
                Bundle extras = intent.getExtras();
                String contentType = extras.getString(CONTENT_TYPE); //内购类型
                String contentName = extras.getString(CONTENT_NAME); //商品名称
                String contentId = extras.getString(CONTENT_ID); //平台内商品ID
                int contentNum = extras.getInt(CONTENT_NUM);  //商品数量
                String paymentChannel = extras.getString(PAYMENT_CHANNEL); //付款方式
                String currency = extras.getString(CURRENCY); //货币类型 如USD、RMB
                boolean isSuccess = extras.getBoolean(IS_SUCCESS); //是否内购成功
                int amount = extras.getInt(CURRENCY_AMOUNT); //金额单位:分 如 5美元 的此值为500
                // The amount is passed on in integer cents; the helper does the division into
                // whole currency units.
                FacebookEventHelper.purchase(contentType, contentName, contentId, contentNum, paymentChannel, currency, isSuccess, amount);
                break;
            // Reads the same keys as the success branch. The helper logs these as a cancelled
            // purchase, and isSuccess is passed along unchanged.
            case COM_BRADEDEX_ACTION_PURCHASE_FAIL:
                Bundle failExtras = intent.getExtras();
                String failContentType = failExtras.getString(CONTENT_TYPE); //内购类型
                String failContentName = failExtras.getString(CONTENT_NAME); //商品名称
                String failContentId = failExtras.getString(CONTENT_ID); //平台内商品ID
                int failContentNum = failExtras.getInt(CONTENT_NUM);  //商品数量
                String failPaymentChannel = failExtras.getString(PAYMENT_CHANNEL); //付款方式
                String failCurrency = failExtras.getString(CURRENCY); //货币类型 如USD、RMB
                boolean failIsSuccess = failExtras.getBoolean(IS_SUCCESS);//是否内购成功
                int failAmount = failExtras.getInt(CURRENCY_AMOUNT); //金额单位:分 如 5美元 的此值为500
                FacebookEventHelper.purchaseFail(failContentType, failContentName, failContentId, failContentNum, failPaymentChannel, failCurrency, failIsSuccess, failAmount);
                break;
        }
    }
}
