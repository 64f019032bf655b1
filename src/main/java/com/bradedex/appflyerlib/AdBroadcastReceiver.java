/*
 * Turns in-app broadcasts into analytics events by reading the intent's extras and passing them to
 * AppFlyerHelper. AppFlyerHelper.init registers this receiver with a filter of the register,
 * purchase and purchase-fail actions, and it uses the action constants declared here. The
 * extra-key constants name the Bundle entries a sender must fill. Only the purchase, purchase-fail
 * and register actions lead to an event; the switch drops every other action.
 */
package com.bradedex.appflyerlib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class AdBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "LogUtils";

    public static final String COM_BRADEDEX_ACTION_LOGIN = "com.bradedex.action.login";
    public static final String COM_BRADEDEX_ACTION_REGISTER = "com.bradedex.action.register";
    public static final String COM_BRADEDEX_ACTION_PURCHASE = "com.bradedex.action.purchase";
    public static final String COM_BRADEDEX_ACTION_PURCHASE_FAIL = "com.bradedex.action.purchasefail";
    public static final String COM_BRADEDEX_ACTION_USER_ID = "com.bradedex.action.userId";
    public static final String LOGIN_TYPE = "login_type";
    public static final String CONTENT_TYPE = "content_type";
    public static final String CONTENT_NAME = "content_name";
    public static final String CONTENT_ID = "content_id";
    public static final String CONTENT_NUM = "content_num";
    public static final String PAYMENT_CHANNEL = "payment_channel";
    public static final String CURRENCY = "currency";
    public static final String CURRENCY_AMOUNT = "currency_amount";
    public static final String IS_SUCCESS = "is_success";
    public static final String OPEN_ID = "open_id";

    public static final String PAUSED = "paused";
    public static final String ACTIVITY = "activity";
    public static final String ACTIVITIES = "mActivities";
    public static final String CURRENT_ACTIVITY_THREAD = "currentActivityThread";
    public static final String ANDROID_APP_ACTIVITY_THREAD = "android.app.ActivityThread";
    private Activity activity;

    @Override
    public void onReceive(Context context, Intent data) {
        Log.d(TAG, data.getAction());
        // An intent with no action stops here, so the switch below never runs on a null string,
        // which would throw NullPointerException.
        if (TextUtils.isEmpty(data.getAction()))
            return;
        // COM_BRADEDEX_ACTION_LOGIN and COM_BRADEDEX_ACTION_USER_ID are not in the receiver's filter, so
        // they reach the default branch only if it is registered elsewhere.
        switch (data.getAction()) {
            case COM_BRADEDEX_ACTION_PURCHASE:
                // Senders must attach extras: with none, getExtras returns null and the reads
                // below throw.
                Bundle bundle = data.getExtras();
                // Keys the sender left out read as defaults, so getString gives null, getInt 0 and
                // getBoolean false. CURRENCY_AMOUNT is sent in hundredths, so 499 becomes revenue
                // 4.99 in purchase.
                AppFlyerHelper.purchase(
                        bundle.getString(CONTENT_TYPE),
                        bundle.getString(CONTENT_NAME),
                        bundle.getString(CONTENT_ID),
                        bundle.getInt(CONTENT_NUM),
                        bundle.getString(PAYMENT_CHANNEL),
                        bundle.getString(CURRENCY),
                        bundle.getBoolean(IS_SUCCESS),
                        bundle.getInt(CURRENCY_AMOUNT));
                break;
            case COM_BRADEDEX_ACTION_PURCHASE_FAIL:
                bundle = data.getExtras();
                // Same extras layout as the purchase branch, so one sender-side Bundle shape
                // serves both actions.
                AppFlyerHelper.purchaseFail(
                        bundle.getString(CONTENT_TYPE),
                        bundle.getString(CONTENT_NAME),
                        bundle.getString(CONTENT_ID),
                        bundle.getInt(CONTENT_NUM),
                        bundle.getString(PAYMENT_CHANNEL),
                        bundle.getString(CURRENCY),
                        bundle.getBoolean(IS_SUCCESS),
                        bundle.getInt(CURRENCY_AMOUNT));
                break;
            case COM_BRADEDEX_ACTION_REGISTER:
                bundle = data.getExtras();
                // Only LOGIN_TYPE is read, and its value becomes the registration-method parameter
                // of the event.
                AppFlyerHelper.register(bundle.getString(LOGIN_TYPE));
                break;
            default:
                break;
        }
    }
}
