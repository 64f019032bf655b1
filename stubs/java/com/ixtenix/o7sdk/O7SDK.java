// Stand-in for the publisher's cross-promotion and analytics SDK (outside code, not served here).
// It logs what it is given under the tag "O7SDK", has no news to show (the controller hears "not
// ready"), and keeps a generated user id in preferences.
package com.ixtenix.o7sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;
import java.util.UUID;

public class O7SDK {
    private static final String TAG = "O7SDK";
    private static boolean sLogs;

    public static void setEnableLogs(boolean enable) {
        sLogs = enable;
    }

    public static void onCreate(Activity activity, O7CrossPromoController controller, String appNameCompact) {
        log("onCreate " + appNameCompact);
        controller.onAutoNewsReady(false);
        controller.onManualNewsReady(false);
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void onDestroy() {
        log("onDestroy");
    }

    public static boolean onBackPressed() {
        return false;
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public static void addEventInAppPurchase(String sku, String productType, String price, int amount, int t) {
        log("purchase " + sku + " " + productType + " " + price + " x" + amount);
    }

    public static void addEvent(String category, String action, String screen, String label, Long value, Long cd,
                                String productId, Long level, String purchaseReceipt, boolean conversion) {
        log("event " + category + "/" + action + " screen=" + screen + " label=" + label + " value=" + value);
    }

    public static String getUDIDHash(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(String.valueOf(id).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUID(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("o7_stand_in", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            sp.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    private static void log(String msg) {
        if (sLogs) {
            Log.i(TAG, msg);
        }
    }
}
