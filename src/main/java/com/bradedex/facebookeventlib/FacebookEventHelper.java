/*
 * Wraps the Facebook AppEventsLogger behind static methods that the broadcast receiver and other
 * callers use to report launch, install, registration, purchase and custom events. init must run
 * once with the Application. It loads AdConfig, registers the receiver, reads the app ID,
 * activates the SDK and creates the shared logger that every later method writes to. Purchase
 * amounts arrive in integer cents and are logged in currency units. Custom events turn a flat JSON
 * object into event parameters.
 */
package com.bradedex.facebookeventlib;

import com.bradedex.appflyerlib.AdConfig;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

import java.util.Iterator;

import org.json.JSONObject;

public class FacebookEventHelper {
    private static final String PREFIX = FacebookEventHelper.class.getSimpleName();
    private static final String TAG = "LogUtils";
    private static Context sContext;

    public static void init(Application application) {
        Log.i(TAG, PREFIX + " init " + application);
        FacebookEventHelper.sContext = application;
        // AdConfig has to be initialised before getKey below reads the Facebook app ID from it.
        AdConfig.getInstance().init(application);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AdBroadcastReceiver.COM_BRADEDEX_ACTION_REGISTER);
        intentFilter.addAction(AdBroadcastReceiver.COM_BRADEDEX_ACTION_PURCHASE);
        intentFilter.addAction(AdBroadcastReceiver.COM_BRADEDEX_ACTION_PURCHASE_FAIL);
        // From API 33 on, registering a runtime receiver requires an export flag.
        // RECEIVER_NOT_EXPORTED keeps out broadcasts sent by other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            sContext.registerReceiver(new AdBroadcastReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            sContext.registerReceiver(new AdBroadcastReceiver(), intentFilter);
        }

        String facebook_app_id = AdConfig.getInstance().getKey("facebook_app_id");
        Log.i(TAG, PREFIX + " facebook_app_id " + (TextUtils.isEmpty(facebook_app_id) ? "null" : "not null"));
        // Facebook激活
        AppEventsLogger.activateApp(application, facebook_app_id);
        eventsLogger = AppEventsLogger.newLogger(sContext, facebook_app_id);
        eventsLogger.logEvent("fb_mobile_activate_app");
        eventsLogger.logEvent("App_Launches");
        SharedPreferences sharedPreferences = application.getSharedPreferences("facebookSP", Context.MODE_PRIVATE);

        // First-run check. The flag is stored before fb_install is logged, so the event goes out
        // once per set of app data; clearing app data resets it.
        boolean have_notify = sharedPreferences.getBoolean("have_sent_install", false);
        if (!have_notify) {
            Log.i(TAG, PREFIX + " send install");
            sharedPreferences.edit().putBoolean("have_sent_install", true).apply();
            eventsLogger.logEvent("fb_install");
        }
    }

    /**
     * Assigned only in init. register, purchase, purchaseFail and custom dereference it, so
     * calling any of them before init throws NullPointerException.
     */
    private static AppEventsLogger eventsLogger;

    public static void register(String loginType) {
        Log.i(TAG, PREFIX + "-register");
        eventsLogger.logEvent("fb_mobile_complete_registration");
    }

    public static void login() {
        // Writes to Logcat only; no Facebook event is sent for a login.
        Log.i(TAG, PREFIX + "-login");
    }

    public static void purchase(String contentType, String contentName, String contentId, int contentNum, String paymentChannel, String currency, boolean success, int amount) {
        Log.i(TAG, PREFIX + "--purchase");
        Bundle params = new Bundle();
        params.putString("fb_currency", currency);
        params.putString("fb_content_id", contentId);
        // Converts cents to currency units for the event value, so 499 becomes 4.99. Only the
        // currency and the content ID go into the parameters.
        eventsLogger.logEvent("Purchases", (double) amount / 100.0, params);
    }

    public static void purchaseFail(String contentType, String contentName, String contentId, int contentNum, String paymentChannel, String currency, boolean success, int amount) {
        Log.i(TAG, PREFIX + "--purchase fail");
        Bundle params = new Bundle();
        params.putString("fb_currency", currency);
        params.putString("fb_content_id", contentId);
        // Uses the same conversion as purchase, so 1999 is logged as 19.99, but under the
        // cancellation event name.
        eventsLogger.logEvent("fb_purchase_canceled", (double) amount / 100.0, params);
    }

    public static void custom(String event, String jsonParam) {
        Log.i(TAG, PREFIX + "--custom " + event);
        // A null or empty JSON string logs the bare event with no parameters.
        if (TextUtils.isEmpty(jsonParam)) {
            eventsLogger.logEvent(event);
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
                // Each top-level key keeps its runtime type. Nested objects, arrays and JSON null
                // fall to the else branch and are left out.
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
            // A parse failure is only logged, and the event is still sent. It carries whatever
            // keys were copied before the exception, or none if the text itself was invalid.
            Log.e(TAG, PREFIX + " parse json error", e);
        }

        eventsLogger.logEvent(event, params);
    }
}
