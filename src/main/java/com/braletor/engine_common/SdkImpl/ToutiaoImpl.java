/*
 * Wraps AdEvent lifecycle calls in a singleton that passes them on only when the "open_toutiao"
 * config value is exactly the string "0". The flag is read once at construction, and init,
 * onResume and onPause each log first, then return early while it is false.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

import com.bradedex.toutiaoadlib.AdEvent;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class ToutiaoImpl {
    public ToutiaoImpl(){
        // Calling equals on the constant means a null config value gives false instead of
        // throwing.
        isOpenToutiao = OPEN_TOUTIAO.equals(SdkConfig.getInstance().getKey("open_toutiao"));
        LogUtils.d("ToutiaoImpl--openToutiao : " + isOpenToutiao);
    }

    private static ToutiaoImpl sToutiaoImpl;

    public static ToutiaoImpl getInstance() {
        if (sToutiaoImpl == null) {
            synchronized (GdtImpl.class) {
                if (sToutiaoImpl == null) {
                    sToutiaoImpl = new ToutiaoImpl();
                }
            }
        }
        return sToutiaoImpl;
    }

    private static final String OPEN_TOUTIAO = "0";
    /**
     * Field initializers run before the constructor body whatever their textual position, so the
     * constructor's assignment is the value that stays.
     */
    private boolean isOpenToutiao = false;


    public void init(Application application) {
        LogUtils.d("ToutiaoImpl--init");
        if (!isOpenToutiao) {
            return;
        }
        AdEvent.init(application);
    }

    public void onResume(Activity activity) {
        LogUtils.d("ToutiaoImpl--onResume");
        if (!isOpenToutiao) {
            return;
        }
        AdEvent.onResume(activity);
    }

    public void onPause(Activity activity) {
        LogUtils.d("ToutiaoImpl--onPause");
        if (!isOpenToutiao) {
            return;
        }
        AdEvent.onPause(activity);
    }
}
