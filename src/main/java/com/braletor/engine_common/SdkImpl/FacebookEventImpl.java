/*
 * Sends custom events through FacebookEventHelper only when the config key "open_facebookevent"
 * equals "0". The shared instance reads that key once, when it is built. init and custom test the
 * flag first; when it is off they only log their name. The flag is fixed for the life of the
 * instance, so changing the config after the first getInstance call has no effect here.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

import com.bradedex.facebookeventlib.FacebookEventHelper;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class FacebookEventImpl {
    private static final String OPEN_TOUTIAO = "0";
    private static FacebookEventImpl sFacebookEventImpl;
    private boolean isOpenFacebookEvent = false;

    public FacebookEventImpl() {
        // A missing key yields null, and "0".equals(null) is false, so the feature stays off.
        isOpenFacebookEvent = OPEN_TOUTIAO.equals(SdkConfig.getInstance().getKey("open_facebookevent"));
        LogUtils.d(this.getClass().getName() + isOpenFacebookEvent);
    }

    public static FacebookEventImpl getInstance() {
        if (sFacebookEventImpl == null) {
            synchronized (FacebookEventImpl.class) {
                if (sFacebookEventImpl == null) {
                    sFacebookEventImpl = new FacebookEventImpl();
                }
            }
        }
        return sFacebookEventImpl;
    }

    public void init(Application application) {
        LogUtils.d(this.getClass().getName() + "--init");
        if (!isOpenFacebookEvent) {
            return;
        }
        FacebookEventHelper.init(application);
    }

    public void custom(String eventName, String dataValue) {
        LogUtils.d(this.getClass().getName() + "--custom");
        if (!isOpenFacebookEvent) {
            return;
        }
        FacebookEventHelper.custom(eventName, dataValue);
    }

}
