package com.braletor.call;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Reached by reflection from JKApplication, one instance per application. Each callback is handed
 * on to what com.braletor.main.Application does for it, done for the calling application.
 */
public class JKSDKPlugin {
    /**
     * Built by the first callback that arrives, then reused for every later one.
     */
    private Host mHost;

    /**
     * Only builds the Host; its base context is whatever application.getBaseContext() returns at
     * this moment.
     */
    private void attachBaseContext(Application application) {
        host(application);
    }

    private void onApplicationCreate(Application application) {
        host(application).onCreate();
    }

    private void onTerminate(Application application) {
        host(application).onTerminate();
    }

    private void onConfigurationChanged(Application application, Configuration configuration) {
        host(application).onConfigurationChanged(configuration);
    }

    private void onLowMemory(Application application) {
        host(application).onLowMemory();
    }

    private void onTrimMemory(Application application, int level) {
        host(application).onTrimMemory(level);
    }

    /**
     * The base context is attached once, right after construction, so it is set before onCreate or
     * any other callback reaches the Host.
     */
    private Host host(Application application) {
        if (mHost == null) {
            mHost = new Host(application);
            mHost.attachBase(application.getBaseContext());
        }
        return mHost;
    }

    /**
     * com.braletor.main.Application on the calling application's context. The activity callbacks
     * it registers go to the calling application, which is the one the activities report to.
     */
    private static class Host extends com.braletor.main.Application {
        private final Application application;

        Host(Application application) {
            this.application = application;
        }

        void attachBase(Context base) {
            attachBaseContext(base);
        }

        @Override
        public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
            application.registerActivityLifecycleCallbacks(callback);
        }
    }
}
