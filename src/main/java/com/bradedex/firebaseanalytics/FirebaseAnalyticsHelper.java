/*
 * Reports registration, login, purchase and custom events to Firebase Analytics through static
 * methods, fed by the package's broadcast receiver or called directly. init only stores the
 * context and registers the receiver. Each logging method fetches the FirebaseAnalytics instance
 * with that context, so init has to run first. A purchase is logged as a currency and a value in
 * whole units from an amount in cents, unless a range read from AdConfig marks that amount as not
 * to be reported.
 */
package com.bradedex.firebaseanalytics;

import com.bradedex.appflyerlib.AdConfig;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;

import org.json.JSONObject;

public class FirebaseAnalyticsHelper {
    private static final String PREFIX = FirebaseAnalyticsHelper.class.getSimpleName();
    private static final String TAG = "LogUtils";
    private static final int READY_START_MAIN_ACTIVITY = 7123;
    /**
     * Set by init and passed to FirebaseAnalytics.getInstance on every logging call.
     */
    private static Context sContext;

    public static void init(Context application) {
        FirebaseAnalyticsHelper.sContext = application;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AdBroadcastReceiver.COM_BRADEDEX_ACTION_REGISTER);
        intentFilter.addAction(AdBroadcastReceiver.COM_BRADEDEX_ACTION_PURCHASE);
        intentFilter.addAction(AdBroadcastReceiver.COM_BRADEDEX_ACTION_PURCHASE_FAIL);
        // API 33 and above require an export flag for runtime receivers. RECEIVER_NOT_EXPORTED
        // keeps out broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(new AdBroadcastReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(new AdBroadcastReceiver(), intentFilter);
        }
    }

    public static void register(String loginType) {
        Log.d(TAG, PREFIX + "-register");
        final Bundle params = new Bundle();
        // The login type travels as Firebase's standard method parameter.
        params.putString(FirebaseAnalytics.Param.METHOD, loginType);

        FirebaseAnalytics.getInstance(sContext).logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
    }

    public static void login(String loginType) {
        Log.d(TAG, PREFIX + "-login");
        final Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, loginType);
        FirebaseAnalytics.getInstance(sContext).logEvent(FirebaseAnalytics.Event.LOGIN, params);
    }

    public static void purchase(String contentType, String contentName, String contentId, int contentNum, String paymentChannel, String currency, boolean is_success, int amount) {
        Log.d(TAG, PREFIX + "--purchase");
        // A suppressed purchase returns here, and nothing is logged.
        if (dontReport(contentType, contentName, contentId, contentNum, paymentChannel, currency, is_success, amount)) {
            return;
        }
        final Bundle params = new Bundle();
        params.putString("currency", currency);
        // Converts cents to units, so an amount of 1299 becomes a value of 12.99.
        params.putDouble("value", (double) amount / 100.0);

        FirebaseAnalytics.getInstance(sContext).logEvent(FirebaseAnalytics.Event.PURCHASE, params);
    }

    private static boolean dontReport(String contentType, String contentName, String contentId, int contentNum, String paymentChannel, String currency, boolean is_success, int amount) {
        // The config value is two integers in cents joined by an underscore, with both ends
        // inclusive. For example, "0_99" suppresses amounts 0 through 99, while 100 is reported.
        String range = AdConfig.getInstance().getKey("fbanalytics_purchase_no_report_range");
        if (TextUtils.isEmpty(range)) {
            return false;
        }
        String[] split = range.split("_");
        // Any other shape reports the purchase: "5" and "5_" split into one part, and "1_2_3" into
        // three.
        if (split.length != 2) {
            return false;
        }
        try {
            // A non-numeric part throws NumberFormatException, which is caught below, so the
            // purchase is reported.
            int left = Integer.parseInt(split[0]);
            int right = Integer.parseInt(split[1]);
            Log.d(TAG, "AdEvent--purchase range " + left + " " + right);
            // If left is greater than right, no amount can match, so every purchase is reported.
            if (amount >= left && amount <= right) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "AdEvent--purchase parse fail", e);
            return false;
        }
        return false;
    }

    public static void purchaseFail(String contentType, String contentName, String contentId, int contentNum, String paymentChannel, String currency, boolean is_success, int amount) {
        Log.d(TAG, PREFIX + "--purchase");
        final Bundle params = new Bundle();
        params.putString("currency", currency);
        params.putDouble("value", (double) amount / 100.0);

        // No range check here: every cancelled purchase is sent, with the same currency and value
        // parameters as a purchase.
        FirebaseAnalytics.getInstance(sContext).logEvent("jk_purchase_canceled", params);
    }

    public static void custom(String event, String jsonParam) {
        Log.i(TAG, PREFIX + "--custom " + event);
        if (TextUtils.isEmpty(jsonParam)) {
            // An empty JSON string logs the event with a null parameter bundle.
            FirebaseAnalytics.getInstance(sContext).logEvent(event, null);
            return;
        }
        Bundle params = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(jsonParam);
            Iterator<String> iterator = jsonObject.keys();
            String jsonKey;
            Object value;
            while (iterator.hasNext()) {
                jsonKey = iterator.next();
                value = jsonObject.get(jsonKey);
                // Each top-level key is copied by its runtime type. Nested objects, arrays and
                // JSON null are logged as unknown and skipped.
                if (value instanceof String) {
                    params.putString(jsonKey, (String) value);
                } else if (value instanceof Integer) {
                    params.putInt(jsonKey, (Integer) value);
                } else if (value instanceof Long) {
                    params.putLong(jsonKey, (Long) value);
                } else if (value instanceof Float) {
                    params.putFloat(jsonKey, (Float) value);
                } else if (value instanceof Double) {
                    params.putDouble(jsonKey, (Double) value);
                } else if (value instanceof Boolean) {
                    params.putBoolean(jsonKey, (Boolean) value);
                } else if (value instanceof Short) {
                    params.putShort(jsonKey, (Short) value);
                } else {
                    Log.e(TAG, PREFIX + " unknown json value type:" + jsonKey + ":" + value.getClass().getName() + "  " + jsonParam);
                }
            }
        } catch (Exception e) {
            // On a parse error the event is still logged, carrying any keys copied before the
            // failure.
            Log.e(TAG, PREFIX + " parse json error", e);
        }

        FirebaseAnalytics.getInstance(sContext).logEvent(event, params);
    }
}
