/*
 * Wraps O7SDK behind the "open_o7" switch, read once in the private constructor of the shared
 * instance, and plugs it into the engine's ILifeCycle callbacks. initApplication sets the SDK log
 * flag and the static AppConfig build fields. onCreate with a Bundle starts the SDK on an
 * Activity. Resume, pause, destroy, back-press and activity-result calls are then forwarded, as
 * are the event, purchase and id methods. With the switch off, each forwarding method returns
 * early; those with a result give null or false.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.braletor.engine_common.listener.ILifeCycle;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.o7sdk.O7CrossPromoController;
import com.ixtenix.o7sdk.O7SDK;

/**
 * O7SDK
 */

public class O7SdkImpl implements ILifeCycle {
    private static final String OPEN_O7_SDK = "0";
    private static O7SdkImpl sO7SdkImpl;
    private boolean mOpenO7 = false;

    public static O7SdkImpl getInstance() {
        if (sO7SdkImpl == null) {
            synchronized (O7SdkImpl.class) {
                if (sO7SdkImpl == null) {
                    sO7SdkImpl = new O7SdkImpl();
                }
            }
        }
        return sO7SdkImpl;
    }

    private O7SdkImpl() {
        mOpenO7 = OPEN_O7_SDK.equals(SdkConfig.getInstance().getKey("open_o7"));
        LogUtils.d("O7SdkImpl--mOpenO7 : " + mOpenO7);
    }

    /**
     * This initializer runs before the constructor body. The app name is therefore read from
     * SdkConfig whenever the instance is built, even with the switch off, and is passed to
     * O7SDK.onCreate later.
     */
    private String appNameCompact = SdkConfig.getInstance().getKey("app_name_compact");

    public void initApplication(Application application, boolean enableLogs, String buildVendor) {
        if (!mOpenO7) {
            return;
        }
        O7SDK.setEnableLogs(enableLogs);
        // AppConfig fields are static, so these values apply to the whole process. Debug is off
        // and the build type is "release" whatever enableLogs says; only the vendor comes from the
        // caller.
        AppConfig.DEBUG = false;
        AppConfig.setO7BuildType("release");
        AppConfig.BUILD_VENDOR = buildVendor;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (!mOpenO7) {
            return;
        }
        // Only this Bundle overload starts the SDK; the one-argument ILifeCycle onCreate does not.
        // The host must therefore call this overload directly.
        O7SDK.onCreate(activity, new O7CrossPromoController() {
            @Override
            public void onAutoNewsReady(boolean ready) {

            }

            @Override
            public void onManualNewsReady(boolean ready) {

            }

            @Override
            public void onAutoNewsClosed() {

            }

            @Override
            public void onManualNewsClosed() {

            }
        }, appNameCompact);
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume(Activity activity) {
        if (!mOpenO7) {
            return;
        }
        O7SDK.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!mOpenO7) {
            return;
        }
        O7SDK.onPause(activity);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onSaveInstanceState() {

    }

    @Override
    public void onDestroy() {
        if (!mOpenO7) {
            return;
        }
        O7SDK.onDestroy();
    }

    /**
     * When the switch is off, false tells the caller the press was not handled; otherwise O7SDK's
     * answer is returned as is.
     */
    @Override
    public boolean onBackPressed() {
        if (!mOpenO7) {
            return false;
        }
        return O7SDK.onBackPressed();
    }

    /**
     * Only this overload, which takes an Activity, reaches O7SDK; the ILifeCycle activity-result
     * overloads do not forward.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (!mOpenO7) {
            return;
        }
        O7SDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent() {

    }

    public void addEventInAppPurchase(String skuName, String productType, String price, int amount, int t) {
        if (!mOpenO7) {
            return;
        }
        LogUtils.d("O7SdkImpl--addEventInAppPurchase");
        O7SDK.addEventInAppPurchase(skuName, productType, price, amount, t);
    }

    /**
     * Returns null when the switch is off, so callers must handle null before using the id.
     */
    public String getO7udid(Activity activity) {
        if (!mOpenO7) {
            return null;
        }
        LogUtils.d("O7SdkImpl-getO7udid");
        return O7SDK.getUDIDHash(activity);
    }

    public String getUID(Activity activity) {
        if (!mOpenO7) {
            return null;
        }
        LogUtils.d("O7SdkImpl-getUID");
        return O7SDK.getUID(activity);
    }

    /**
     * The boxed Long arguments pass straight through, so null values reach O7SDK as given.
     */
    public void addEvent(String category, String action, String screen, String label, Long value, Long cd, String productId, Long level, String purchaseReceipt, boolean conversion) {
        if (!mOpenO7) {
            return;
        }
        LogUtils.d("O7SdkImpl--addEvent");
        O7SDK.addEvent(category, action, screen, label, value, cd, productId, level, purchaseReceipt, conversion);
    }
}
