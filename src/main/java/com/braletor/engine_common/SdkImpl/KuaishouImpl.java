/*
 * Bridges app start and Activity resume and pause to the kuaishoulib AdEvent. It forwards only
 * when the config key "open_kuaishou" equals "0", read once when the shared instance is built.
 * onResume and onPause pass the given Activity through unchanged. When the flag is off, each
 * method logs its name and returns.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

import com.bradedex.kuaishoulib.AdEvent;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class KuaishouImpl {
    private static final String OPEN_TOUTIAO = "0";
    private static KuaishouImpl sKuaishouImpl;
    private boolean isOpenKuaishou = false;

    public KuaishouImpl() {
        isOpenKuaishou = OPEN_TOUTIAO.equals(SdkConfig.getInstance().getKey("open_kuaishou"));
        LogUtils.d(this.getClass().getName() + isOpenKuaishou);
    }

    public static KuaishouImpl getInstance() {
        if (sKuaishouImpl == null) {
            synchronized (KuaishouImpl.class) {
                if (sKuaishouImpl == null) {
                    sKuaishouImpl = new KuaishouImpl();
                }
            }
        }
        return sKuaishouImpl;
    }

    public void init(Application application) {
        LogUtils.d(this.getClass().getName() + "--init");
        if (!isOpenKuaishou) {
            return;
        }
        AdEvent.init(application);
    }

    /**
     * The log line is written before the flag test, so it shows that the call happened but not
     * whether AdEvent received it.
     */
    public void onResume(Activity activity) {
        LogUtils.d(this.getClass().getName() + "--onResume");
        if (!isOpenKuaishou) {
            return;
        }
        AdEvent.onResume(activity);
    }

    public void onPause(Activity activity) {
        LogUtils.d(this.getClass().getName() + "--onPause");
        if (!isOpenKuaishou) {
            return;
        }
        AdEvent.onPause(activity);
    }

}
