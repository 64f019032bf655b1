/*
 * A location service: init with an Activity, a key and an IMapEventListener, then start and stop
 * location, then destroy.
 */
package com.braletor.engine_common.listener;

import android.app.Activity;

public interface IMap {
    void init(Activity activity, String apiKey, IMapEventListener listener);

    /**
     * Twelve positional ints and booleans. Swapped booleans still compile, so keep the argument
     * order exact.
     */
    void startLocation(int requestCode, boolean wifiActiveScan, int interval, int httpTimeOut, boolean needAddress, boolean onceLocation, boolean wifiScan, int locationMode, boolean gpsFirst, boolean locationCacheEnable, boolean onceLocationLatest, int geoLanguage);

    void stopLocation();

    void destroy();
}
