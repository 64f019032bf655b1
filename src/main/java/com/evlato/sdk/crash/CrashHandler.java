/*
 * Replaces the thread default uncaught-exception handler with a singleton and reports each crash
 * as an analytics event. init must run first so that context is set and the previous default
 * handler is saved. On a crash, handleException writes the stack trace to a String capped at 10240
 * characters. uploadCrashLog then builds event 123, signs it with HMAC-SHA1 and passes the Gson
 * JSON to AnalyticsManager.saveEvent. The process is then killed after a 3000 ms pause.
 */
package com.evlato.sdk.crash;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.evlato.sdk.api.ApiUrls;
import com.evlato.sdk.event.AnalyticsManager;
import com.evlato.sdk.event.model.GameEventReport;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.JsonUtils2;
import com.evlato.sdk.utils.TimeUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃统计工具
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private Context context;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    /**
     * Created on the first call and reused afterwards, with no locking.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The previous handler is read before it is replaced, so uncaughtException can still
        // delegate to it.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // handleException returns false only for a null throwable. If defaultHandler is also null,
        // control falls to the else branch and the process is killed anyway.
        if(!handleException(throwable) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            try {
                // Killing waits 3000 ms after saveEvent has been called.
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                Log.e("LogUtils", "error : ", e);
            }

            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    private boolean handleException(Throwable throwable) {
        if(throwable == null) {
            return false;
        } else {
            TimeUtils.formatNow();
            String logFileName = throwable.toString();
            // An empty description skips the upload but still returns true, so the process is
            // killed without a report.
            if(logFileName.isEmpty()) {
                return true;
            } else {
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                throwable.printStackTrace(printWriter);
                printWriter.flush();
                StringBuffer sb = stringWriter.getBuffer();
                // A 15000-character trace keeps its first 10240 characters, and characters 10240
                // to 14999 are removed.
                if(sb.length() > 10240) {
                    sb.delete(10240, sb.length());
                }

                //上报到服务器
                uploadCrashLog(sb.toString());
                return true;
            }
        }
    }

    private void uploadCrashLog(String crashLog) {
        GameEventReport crashEvent = new GameEventReport();
        crashEvent.setEventId(123);
        crashEvent.setEventName("program_crash");
        crashEvent.setEventTime(TimeUtils.currentUnixSeconds());

        crashEvent.setAccountId(OAuthManager.getAccountInfo().getOpenId());

        // The app id and event time are concatenated as strings, so an app id of 1001 and a time
        // of 500 give "1001500".
        String signStr = String.valueOf(DeviceInfo.getAppId()) +
                String.valueOf(crashEvent.getEventTime());
        // The app key is the HMAC key, and the result is trimmed before being stored.
        String sign = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), signStr).trim();
        crashEvent.setSignature(sign);
        crashEvent.setCrashLog(crashLog);

        String json = JsonUtils2.getGson().toJson(crashEvent);

        // The access token is read again here and passed alongside the URL with commonQuery
        // appended.
        AnalyticsManager.getInstance(context).saveEvent("https://api.sdk.example/v2/events" + ApiUrls.commonQuery,
                json, OAuthManager.getAccountInfo().getAccessToken());
    }
}
