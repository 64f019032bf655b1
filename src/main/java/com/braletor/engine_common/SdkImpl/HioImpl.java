/*
 * Starts the hiolib AdEvent with the Application only when the config key "open_hio" equals "0".
 * That key is read once, when the shared instance is built. Otherwise init just logs and returns.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

import com.bradedex.hiolib.AdEvent;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class HioImpl {
    private static final String OPEN_TOUTIAO = "0";
    private static HioImpl sHioImpl;
    private boolean isOpenHio = false;

    public HioImpl() {
        // An absent key gives null, so "0".equals returns false and init stays a no-op.
        isOpenHio = OPEN_TOUTIAO.equals(SdkConfig.getInstance().getKey("open_hio"));
        LogUtils.d(this.getClass().getName() + isOpenHio);
    }

    public static HioImpl getInstance() {
        if (sHioImpl == null) {
            synchronized (HioImpl.class) {
                if (sHioImpl == null) {
                    sHioImpl = new HioImpl();
                }
            }
        }
        return sHioImpl;
    }

    public void init(Application application) {
        LogUtils.d(this.getClass().getName() + "--init");
        if (!isOpenHio) {
            return;
        }
        AdEvent.init(application);
    }
}
