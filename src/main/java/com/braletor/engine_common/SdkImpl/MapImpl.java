/*
 * Implements IMap over MapSDK behind the "open_map" switch. The switch is read once in the private
 * constructor, so getInstance is the only way to get an instance. init gives MapSDK a listener
 * that turns type-1 events into onLocation calls on the caller's IMapEventListener. startLocation,
 * stopLocation and destroy forward their calls as they are. With the switch off, every method only
 * logs, so no location is ever delivered.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;

import com.braletor.engine_common.listener.IMap;
import com.braletor.engine_common.listener.IMapEventListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.maplib.MapSDK;
import com.braletor.maplib.eventbus.MapEventListener;

public class MapImpl implements IMap {
    private static final String OPEN_MAP_SDK = "0";
    private static MapImpl sMap;
    private boolean isOpenMap = false;

    private MapImpl() {
        isOpenMap = OPEN_MAP_SDK.equals(SdkConfig.getInstance().getKey("open_map"));
        LogUtils.d("MapImpl--openMap : " + isOpenMap);
    }

    public static MapImpl getInstance() {
        if (sMap == null) {
            synchronized (MapImpl.class) {
                if (sMap == null) {
                    sMap = new MapImpl();
                }
            }
        }
        return sMap;
    }

    @Override
    public void init(Activity activity, String lisenceKey, IMapEventListener listener) {
        LogUtils.d("MapImpl--init");
        if (!isOpenMap) {
            return;
        }
        // The activity and license key go to MapSDK unchanged. The caller's listener is captured
        // by this anonymous callback and used each time a later location event fires.
        MapSDK.initMap(activity, lisenceKey, new MapEventListener() {
            @Override
            public void onEvent(int type, Object object) {
                // type 1: location result
                if (type == 1) {
                    // For type 1 the payload is cast to String. Every other event type is dropped
                    // without reaching the listener.
                    String location = (String) object;
                    listener.onLocation(location);
                }

            }
        });
    }

    @Override
    public void startLocation(int locationMode, boolean isGpsFirst, int timeOut, int interval, boolean isNeedAddress, boolean isWifiScan, boolean isNeedKillProcess, int period, boolean isOnceLocationLatest, boolean isOnlyGetLatest, boolean isCache, int saveCacheLimit) {
        LogUtils.d("MapImpl--startLocation");
        if (!isOpenMap) {
            return;
        }
        // All twelve settings pass through in the same order; nothing here applies defaults or
        // range checks.
        MapSDK.startLocation(locationMode, isGpsFirst, timeOut, interval, isNeedAddress, isWifiScan, isNeedKillProcess, period, isOnceLocationLatest, isOnlyGetLatest, isCache, saveCacheLimit);
    }

    @Override
    public void stopLocation() {
        LogUtils.d("MapImpl--stopLocation");
        if (!isOpenMap) {
            return;
        }
        MapSDK.stopLocation();
    }

    @Override
    public void destroy() {
        LogUtils.d("MapImpl--destroy");
        if (!isOpenMap) {
            return;
        }
        MapSDK.destroy();
    }
}
