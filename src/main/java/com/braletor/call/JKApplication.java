/*
 * Forwards each application lifecycle callback, after the superclass has handled it, to the class
 * named by COM_BRALETOR_CALL_JKSDKPLUGIN. That class is loaded and instantiated by reflection on
 * first use. The class and the instance are then cached for later calls. attachBaseContext runs
 * before onCreate, so the first load normally happens there.
 */
package com.braletor.call;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.bradedex.track.ReflectUtil;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.main.PlatformApplication;

public class JKApplication extends PlatformApplication {
    private static final String COM_BRALETOR_CALL_JKSDKPLUGIN = "com.braletor.call.JKSDKPlugin";
    private Class<?> sJKSDKPluginClass;
    private Object sJKSDKPluginObject;

    @Override
    public void onCreate() {
        super.onCreate();
        reflect("onApplicationCreate", new Class[]{Application.class}, this);
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        reflect("attachBaseContext", new Class[]{Application.class}, this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        reflect("onTerminate", new Class[]{Application.class}, this);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        reflect("onConfigurationChanged", new Class[]{Application.class, Configuration.class}, this, configuration);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        reflect("onLowMemory", new Class[]{Application.class}, this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        reflect("onTrimMemory", new Class[]{Application.class, int.class}, this, level);
    }

    /**
     * Synchronized so that two callbacks arriving together cannot create two plugin instances.
     * newInstance needs an accessible no-argument constructor. Any failure is logged and the
     * method returns "" instead of throwing, so a missing plugin does not crash the app. The
     * fields stay null after a failure, so every later callback retries loading.
     */
    private synchronized Object reflect(String methodName, Class[] parameterTypes, Object... args) {
        LogUtils.d("JKApplication--reflect--" + methodName);
        Object invoke = "";
        try {
            if (sJKSDKPluginClass == null) {
                sJKSDKPluginClass = Class.forName(COM_BRALETOR_CALL_JKSDKPLUGIN);
            }
            if (sJKSDKPluginObject == null) {
                sJKSDKPluginObject = sJKSDKPluginClass.newInstance();
            }
            invoke = ReflectUtil.invoke(sJKSDKPluginClass, sJKSDKPluginObject, methodName, parameterTypes, args);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(methodName + " error : " + e.getCause());
        }
        return invoke;
    }

}
