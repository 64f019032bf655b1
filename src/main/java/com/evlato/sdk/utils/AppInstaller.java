/*
 * Sends a one-time install event: a preference flag marks it as done, so later calls go straight
 * to result code 1, while a first call posts event 100 and returns 0.
 */
package com.evlato.sdk.utils;

import android.content.Context;
import android.os.Bundle;

import com.evlato.sdk.app.ResultCallback;
import com.evlato.sdk.event.AnalyticsManager;
import com.evlato.sdk.event.model.GameEventReport;

/**
 * 安装上报：每次安装只上报一次 app_install 事件(事件100，经 AnalyticsManager 发送，离线时存储后补发)
 */
public class AppInstaller {
    private static final String REPORTED_KEY = "jk_install_reported";

    public static boolean installReported = false;

    /** callback 可为 null；已上报过时 resultCode 为 1 */
    public static void reportInstall(Context context, int appId, ResultCallback callback) {
        // Set on every call, before the check, even when nothing is sent.
        installReported = true;
        if (PrefsUtils.getBoolean(context, REPORTED_KEY)) {
            if (callback != null) {
                callback.onResult(1, new Bundle());
            }
            return;
        }
        GameEventReport report = new GameEventReport();
        report.setEventId(100);
        report.setEventName("app_install");
        report.setEventTime(TimeUtils.currentUnixSeconds());
        // HMAC-SHA1 keyed by the app key over appId followed by the event time as text, for
        // example appId 12 and time 345 sign "12345".
        report.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), String.valueOf(appId) + report.getEventTime()).trim());
        AnalyticsManager.getInstance(context).postEvent(report);
        PrefsUtils.putBoolean(context, REPORTED_KEY, true);
        if (callback != null) {
            callback.onResult(0, new Bundle());
        }
    }
}
