/*
 * Asks Google Play services for the advertising id, and any exception from that lookup reaches the
 * caller unchanged.
 */
package com.evlato.sdk.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Google广告id(GAID)，须在后台线程调用
 */
public class GaidUtils {

    /** 用户限制了广告跟踪时返回null */
    public static String getGaid(Context context) throws Exception {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        return info.isLimitAdTrackingEnabled() ? null : info.getId();
    }
}
