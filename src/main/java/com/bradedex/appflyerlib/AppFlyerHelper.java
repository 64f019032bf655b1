/*
 * Static front for the AppsFlyer SDK. init must run first: it keeps the application context in
 * sContext and loads AdConfig. Only in the main UI process does it then start the SDK, register an
 * AdBroadcastReceiver and log an app-open event. The event methods build parameter maps and log
 * through the SDK with sContext. The receiver routes broadcasts to register, purchase and
 * purchaseFail. Purchases whose amount falls inside a range read from config are not reported.
 */
package com.bradedex.appflyerlib;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppFlyerHelper {
    private static final String PREFIX = AppFlyerHelper.class.getSimpleName();
    private static final String TAG = "LogUtils";

    private static final int READY_START_MAIN_ACTIVITY = 7123;

    /**
     * Set by init and passed to every logEvent call, so events sent before init carry a null
     * context.
     */
    private static Context sContext;

    public static void init(Application application) {
        Log.i(TAG, PREFIX + " init " + application);
        // Stored before the process check, so secondary processes have a context but never an
        // initialised SDK.
        sContext = application.getApplicationContext();
        AdConfig adConfig = AdConfig.getInstance();
        adConfig.init(application);
        // Only the process named after the package continues. Others neither start the SDK nor
        // register the receiver.
        if (!ProcessUtils.isUIProcess(application)) {
            Log.i(TAG, PREFIX + "--not main process");
            return;
        }
        // The dev key comes from config and is null if the property is absent.
        AppsFlyerLib.getInstance()
                .init(adConfig.getKey(AdConfig.AF_DEV_KEY),
                        new AppsFlyerConversionListener() {
                            @Override
                            public void onConversionDataSuccess(Map<String, Object> map) {
                                for (Map.Entry<String, Object> entry : map.entrySet()) {
                                    Log.i(TAG, PREFIX + " onConversionDataSuccess");
                                    Log.i(TAG, PREFIX + " conversion success " + entry.getKey() + " " + entry.getValue());
                                    // toString lets both a Boolean true and the string "true"
                                    // match, so either form logs an install event.
                                    if ("is_first_launch".equals(entry.getKey()) && "true".equals(entry.getValue().toString())) {
                                        AppsFlyerLib.getInstance().logEvent(sContext, "af_install", null);
                                    }
                                }
                            }

                            @Override
                            public void onConversionDataFail(String error) {
                                Log.i(TAG, PREFIX + " conversion fail");
                            }

                            @Override
                            public void onAppOpenAttribution(Map<String, String> map) {
                                for (Map.Entry<String, String> entry : map.entrySet()) {
                                    Log.i(TAG, PREFIX + " app open attr " + entry.getKey() + " " + entry.getValue());
                                }
                            }

                            @Override
                            public void onAttributionFailure(String error) {
                                Log.i(TAG, PREFIX + " attr fail");
                            }
                        }, application.getApplicationContext());
        AppsFlyerLib.getInstance().start(application);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AdBroadcastReceiver.COM_BRADEDEX_ACTION_REGISTER);
        intentFilter.addAction(AdBroadcastReceiver.COM_BRADEDEX_ACTION_PURCHASE);
        intentFilter.addAction(AdBroadcastReceiver.COM_BRADEDEX_ACTION_PURCHASE_FAIL);
        // From API 33 a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED accepts broadcasts from this app only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(new AdBroadcastReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(new AdBroadcastReceiver(), intentFilter);
        }
        // Logged on every init in the UI process, so once per process start.
        AppsFlyerLib.getInstance().logEvent(sContext, "af_app_opened", null);
    }

    
    public static void register(String registrationMethod) {
        Log.i(TAG, PREFIX + "-register");
        HashMap hashMap = new HashMap();
        hashMap.put(AFInAppEventParameterName.REGSITRATION_METHOD, registrationMethod);
        AppsFlyerLib.getInstance().logEvent(sContext, "af_complete_registration", hashMap);
    }

    public static void login() {
        Log.i(TAG, PREFIX + "-login");
        AppsFlyerLib.getInstance().logEvent(sContext, "af_login", null);
    }

    public static void purchase(String contentType, String contentName, String contentId, int contentNum, String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i(TAG, PREFIX + "--purchase");
        // The range check runs before anything is built, so suppressed purchases leave no event at
        // all.
        if (dontReport(contentType, contentName, contentId, contentNum, paymentChannel, currency, isSuccess, currencyAmount)) {
            return;
        }
        HashMap hashMap = new HashMap();
        // Dividing by 100.0d avoids integer division, so 1999 becomes 19.99 rather than 19.
        hashMap.put(AFInAppEventParameterName.REVENUE, Double.valueOf(currencyAmount / 100.0d));
        hashMap.put(AFInAppEventParameterName.CURRENCY, currency);
        hashMap.put(AFInAppEventParameterName.QUANTITY, Integer.valueOf(contentNum));
        hashMap.put(AFInAppEventParameterName.CONTENT_ID, contentId);
        AppsFlyerLib.getInstance().logEvent(sContext, "af_purchase", hashMap);
    }

    // True when the amount lies in the configured "min_max" range that should not be reported
    private static boolean dontReport(String contentType, String contentName, String contentId, int contentNum, String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        String key = AdConfig.getInstance().getKey("appflyer_purchase_no_report_range");
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // The config value has the form "min_max", for example "0_100". A value that does not
        // split into exactly two parts falls through to normal reporting.
        String[] split = key.split("_");
        if (split.length != 2) {
            return false;
        }
        try {
            int min = Integer.parseInt(split[0]);
            int max = Integer.parseInt(split[1]);
            Log.d(TAG, "AdEvent--purchase range " + min + " " + max);
            // Both bounds are inclusive. With "0_100", amounts 0 through 100 are skipped and 101
            // is reported.
            return currencyAmount >= min && currencyAmount <= max;
        } catch (Exception e) {
            Log.e(TAG, "AdEvent--purchase parse fail", e);
            return false;
        }
    }

    
    /**
     * No range check here, unlike purchase, so every failed purchase is logged.
     */
    public static void purchaseFail(String contentType, String contentName, String contentId, int contentNum, String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i(TAG, PREFIX + "--purchase fail");
        HashMap hashMap = new HashMap();
        hashMap.put(AFInAppEventParameterName.REVENUE, Double.valueOf(currencyAmount / 100.0d));
        hashMap.put(AFInAppEventParameterName.CURRENCY, currency);
        hashMap.put(AFInAppEventParameterName.QUANTITY, Integer.valueOf(contentNum));
        hashMap.put(AFInAppEventParameterName.CONTENT_ID, contentId);
        AppsFlyerLib.getInstance().logEvent(sContext, "af_purchase_canceled", null);
    }

    public static void custom(String eventName, String eventValues) {
        Log.i(TAG, PREFIX + "--custom " + eventName);
        // A null or empty eventValues logs the event with no parameters.
        if (TextUtils.isEmpty(eventValues)) {
            //event_values is empty
            AppsFlyerLib.getInstance().logEvent(sContext, eventName, null);
            return;
        }
        HashMap hashMap = new HashMap();
        try {
            // eventValues must be a JSON object string, e.g. {"level":3} gives the map level to 3.
            // On a parse error the map stays empty and the event is still logged.
            JSONObject jsonObject = new JSONObject(eventValues);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                if (jsonObject.get(next) != null) {
                    hashMap.put(next, jsonObject.get(next));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, PREFIX + " parse json error", e);
        }
        AppsFlyerLib.getInstance().logEvent(sContext, eventName, hashMap);
    }

    /**
     * Reads through sContext, so it needs init to have run first.
     */
    public static String getAppsFlyerId() {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(sContext);
    }
}
