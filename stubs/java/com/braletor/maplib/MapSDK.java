// Stand-in for the location module (outside code over a map SDK, not served here). It uses
// Android's LocationManager: startLocation answers event type 1 with the last known location as
// JSON and then each update of the best provider; stopLocation stops the updates.
package com.braletor.maplib;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.braletor.maplib.eventbus.MapEventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is static and shared: startLocation only logs and returns until initMap has stored the
 * manager, and destroy stops updates and drops the listener. Of startLocation's arguments, only
 * isGpsFirst and interval are used here. isGpsFirst picks the provider, and the other provider is
 * the fallback for the last known location. interval is the minimum time between updates in
 * milliseconds, with negatives raised to 0.
 */
public class MapSDK {
    private static final String TAG = "MapSDK";
    private static LocationManager sManager;
    private static MapEventListener sListener;
    private static final LocationListener UPDATES = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static void initMap(Activity activity, String key, MapEventListener listener) {
        Log.i(TAG, "initMap key=" + key);
        sManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        sListener = listener;
    }

    public static void startLocation(int locationMode, boolean isGpsFirst, int timeOut, int interval, boolean isNeedAddress,
                                     boolean isWifiScan, boolean isNeedKillProcess, int period, boolean isOnceLocationLatest,
                                     boolean isOnlyGetLatest, boolean isCache, int saveCacheLimit) {
        if (sManager == null) {
            Log.i(TAG, "startLocation before initMap");
            return;
        }
        String provider = isGpsFirst ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            Location last = sManager.getLastKnownLocation(provider);
            if (last == null) {
                last = sManager.getLastKnownLocation(isGpsFirst ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER);
            }
            if (last != null) {
                report(last);
            }
            sManager.requestLocationUpdates(provider, Math.max(interval, 0), 0f, UPDATES, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.i(TAG, "no location permission: " + e.getMessage());
        }
    }

    public static void stopLocation() {
        if (sManager != null) {
            sManager.removeUpdates(UPDATES);
        }
    }

    public static void destroy() {
        stopLocation();
        sListener = null;
    }

    private static void report(Location location) {
        if (sListener == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            json.put("accuracy", location.getAccuracy());
            json.put("provider", location.getProvider());
            json.put("time", location.getTime());
        } catch (JSONException e) {
            Log.i(TAG, e.toString());
        }
        sListener.onEvent(1, json.toString());
    }
}
