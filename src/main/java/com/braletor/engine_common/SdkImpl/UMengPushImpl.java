/*
 * Gates push-service setup behind the "open_umeng_push" config value equalling "0", which is read
 * once when the singleton is built. When enabled, init, onCreate, register and getToken delegate
 * to the UMengPushManager singleton. When disabled, they do nothing and getToken yields an empty
 * string.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

import com.bradedex.umengpushlib.UMengPushManager;
import com.braletor.engine_common.listener.IUmengRegisterListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class UMengPushImpl {
    private static UMengPushImpl instance;

    public static UMengPushImpl getInstance() {
        if (instance == null) {
            synchronized (UMengPushImpl.class) {
                if (instance == null) {
                    instance = new UMengPushImpl();
                }
            }
        }
        return instance;
    }

    private boolean open = false;

    private UMengPushImpl() {
        open = "0".equals(SdkConfig.getInstance().getKey("open_umeng_push"));
        LogUtils.d("UMengPushImpl--open umeng : " + open);
    }

    public void init(Application application) {
        if (!open) return;

        UMengPushManager.getInstance().init(application);
    }

    public void onCreate() {
        if (!open) return;
        UMengPushManager.getInstance().onCreate();
    }

    /**
     * When enabled, the listener must be non-null, since both callbacks call it directly. When
     * disabled, it is never called, so a caller waiting for a token gets no answer.
     */
    public void register(final IUmengRegisterListener listener) {
        if (!open) return;
        UMengPushManager.getInstance().register(new UMengPushManager.RegisterCallback() {
            @Override
            public void success(String deviceToken) {
                listener.success(deviceToken);
            }

            @Override
            public void fail(String errorMsg) {
                listener.fail(errorMsg);
            }
        });
    }

    public String getToken() {
        // An empty string rather than null is returned while disabled, so callers can test the
        // result with isEmpty.
        if (!open)
            return "";

        return UMengPushManager.getInstance().getToken();
    }
}
