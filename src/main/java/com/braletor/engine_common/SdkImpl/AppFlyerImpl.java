/*
 * Gates AppFlyerHelper behind the "open_appflyer" config key, which is read once when the
 * singleton is built. init starts the helper and, five seconds later, uploads the id it reports
 * through Initialization; custom forwards key/value pairs to the helper. Neither does anything
 * beyond logging unless the value was exactly "0".
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Application;
import android.os.Handler;

import com.bradedex.appflyerlib.AppFlyerHelper;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.evlato.sdk.Initialization;

public class AppFlyerImpl {

    private static final String OPEN_TOUTIAO = "0";
    private static AppFlyerImpl sAppFlyerImpl;
    private boolean isOpenAppFlyer = false;

    public AppFlyerImpl() {
        isOpenAppFlyer = OPEN_TOUTIAO.equals(SdkConfig.getInstance().getKey("open_appflyer"));
        LogUtils.d(this.getClass().getName() + isOpenAppFlyer);
    }

    public static AppFlyerImpl getInstance() {
        if (sAppFlyerImpl == null) {
            synchronized (AppFlyerImpl.class) {
                if (sAppFlyerImpl == null) {
                    sAppFlyerImpl = new AppFlyerImpl();
                }
            }
        }
        return sAppFlyerImpl;
    }

    public void init(Application application) {
        LogUtils.d(this.getClass().getName() + "--init");
        if (!isOpenAppFlyer) {
            return;
        }
        AppFlyerHelper.init(application);
        // A no-argument Handler binds to the calling thread's Looper, so init must run on a thread
        // that has one, such as the main thread, or this constructor throws. The delay below, 5 *
        // 1000, is 5000 milliseconds.
        Handler handler = new Handler();
        // upload the AppsFlyer id after a delay so the helper has time to obtain it
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Initialization.uploadAppsFlyerId(AppFlyerHelper.getAppsFlyerId());
            }
        }, 5 * 1000);
    }

    public void custom(String key, String value) {
        LogUtils.d(this.getClass().getName() + "--custom");
        if (!isOpenAppFlyer) {
            return;
        }
        AppFlyerHelper.custom(key, value);
    }

}
