/*
 * Lets AdEvent.init run only when the "open_trackingio" config value equals "0", as read once by
 * the singleton's constructor.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

import com.bradedex.trackingiolib.AdEvent;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class TrackingIoImpl {
    public TrackingIoImpl() {
        isOpenTracking = OPEN_TRACKING.equals(SdkConfig.getInstance().getKey("open_trackingio"));
        // The class name and the flag are joined with no separator, so the log reads like
        // "com.braletor.engine_common.SdkImpl.TrackingIoImpltrue".
        LogUtils.d(this.getClass().getName() + isOpenTracking);
    }

    public static TrackingIoImpl getInstance() {
        if (sHioImpl == null) {
            synchronized (TrackingIoImpl.class) {
                if (sHioImpl == null) {
                    sHioImpl = new TrackingIoImpl();
                }
            }
        }
        return sHioImpl;
    }

    private static TrackingIoImpl sHioImpl;
    private static final String OPEN_TRACKING = "0";
    private boolean isOpenTracking = false;

    public void init(Application application) {
        LogUtils.d(this.getClass().getName() + "--init");
        // A null or non-"0" config value leaves the flag false, so init only logs.
        if (!isOpenTracking) {
            return;
        }
        AdEvent.init(application);
    }
}
