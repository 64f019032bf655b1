// Stand-in for the Facebook Android SDK's AppEventsLogger (not available here): logs each event
// it is given (tag "AppEventsLogger") instead of sending it to Facebook.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private final String applicationId;

    private AppEventsLogger(String applicationId) {
        this.applicationId = applicationId;
    }

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp " + context.getPackageName());
    }

    public static void activateApp(Application application, String applicationId) {
        Log.i(TAG, "activateApp " + application.getPackageName() + " app " + applicationId);
    }

    /**
     * The real SDK falls back to the app id set on FacebookSdk; this stub keeps null, so the log
     * lines of this logger carry no app-id prefix.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(null);
    }

    public static AppEventsLogger newLogger(Context context, String applicationId) {
        return new AppEventsLogger(applicationId);
    }

    public void logEvent(String eventName) {
        log(eventName + " " + null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        log(eventName + " " + parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        log(eventName + " value " + valueToSum + " " + parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        log("purchase " + amount + " " + currency.getCurrencyCode() + " " + null);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        log("purchase " + amount + " " + currency.getCurrencyCode() + " " + parameters);
    }

    private void log(String event) {
        Log.i(TAG, (applicationId == null ? "" : "[" + applicationId + "] ") + event);
    }
}
