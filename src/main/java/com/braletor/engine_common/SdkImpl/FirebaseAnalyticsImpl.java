/*
 * Sends custom events through FirebaseAnalyticsHelper only when the config key
 * "open_firebaseanalytics" equals "0". The shared instance reads that key once, when it is built.
 * Both init and custom log their name first and then forward only if the flag is on. A config
 * change after the first getInstance call is never seen.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

import com.bradedex.firebaseanalytics.FirebaseAnalyticsHelper;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class FirebaseAnalyticsImpl {
    private static final String OPEN_TOUTIAO = "0";
    private static FirebaseAnalyticsImpl sFirebaseAnalyticsImpl;
    private boolean isOpenAnalytics = false;

    public FirebaseAnalyticsImpl() {
        // Any value other than the exact string "0", including null for an absent key, leaves
        // analytics off.
        isOpenAnalytics = OPEN_TOUTIAO.equals(SdkConfig.getInstance().getKey("open_firebaseanalytics"));
        LogUtils.d(this.getClass().getName() + isOpenAnalytics);
    }

    public static FirebaseAnalyticsImpl getInstance() {
        if (sFirebaseAnalyticsImpl == null) {
            synchronized (FirebaseAnalyticsImpl.class) {
                if (sFirebaseAnalyticsImpl == null) {
                    sFirebaseAnalyticsImpl = new FirebaseAnalyticsImpl();
                }
            }
        }
        return sFirebaseAnalyticsImpl;
    }

    public void init(Application application) {
        LogUtils.d(this.getClass().getName() + "--init");
        if (!isOpenAnalytics) {
            return;
        }
        FirebaseAnalyticsHelper.init(application);
    }

    public void custom(String eventName, String dataValue) {
        LogUtils.d(this.getClass().getName() + "--custom");
        if (!isOpenAnalytics) {
            return;
        }
        FirebaseAnalyticsHelper.custom(eventName, dataValue);
    }

}
