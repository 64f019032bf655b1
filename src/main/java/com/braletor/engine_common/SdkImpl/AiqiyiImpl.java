/*
 * Lazily creates one shared gate object that reads the "open_aiqiyi" config key once and decides
 * whether init passes the application to AdEvent.init; while the gate is off, init only logs.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

import com.bradedex.aiqiyilib.AdEvent;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class AiqiyiImpl {

    private static final String OPEN_TOUTIAO = "0";
    private static AiqiyiImpl sAiqiyiImpl;
    private boolean isOpenAiqiyi = false;

    public AiqiyiImpl() {
        // Enabled only when the stored value is exactly "0"; a missing key or any other value
        // keeps init from reaching AdEvent.
        isOpenAiqiyi = OPEN_TOUTIAO.equals(SdkConfig.getInstance().getKey("open_aiqiyi"));
        LogUtils.d(this.getClass().getName() + isOpenAiqiyi);
    }

    public static AiqiyiImpl getInstance() {
        if (sAiqiyiImpl == null) {
            synchronized (AiqiyiImpl.class) {
                if (sAiqiyiImpl == null) {
                    sAiqiyiImpl = new AiqiyiImpl();
                }
            }
        }
        return sAiqiyiImpl;
    }

    public void init(Application application) {
        LogUtils.d(this.getClass().getName() + "--init");
        if (!isOpenAiqiyi) {
            return;
        }
        AdEvent.init(application);
    }

}
