/*
 * Gates EventManager's page sessions on init. Until init supplies an AnalyticsManager, resume and
 * pause calls do nothing. After init, resume starts a session keyed by the given pageName and
 * pause ends the current session.
 */
package com.evlato.sdk;

import android.content.Context;

import com.evlato.sdk.event.AnalyticsManager;
import com.evlato.sdk.event.EventManager;

/**
 * 前台时长统计：Activity 恢复时以其类名开始 session，暂停时结束 session。
 * 离开超过30秒后再回到同一页面时，EventManager 上报累计的 session 时长(事件126)。
 * init 之前的页面切换不计时，因为上报要用 init 给的 AnalyticsManager。
 */
public class ReportDispatcher {
    /**
     * Only ever tested for null here. Nothing in this class clears it, so once init runs, tracking
     * stays on.
     */
    private static AnalyticsManager sSender;

    public static void init(AnalyticsManager sender) {
        sSender = sender;
    }

    public static void onPageResume(Context context, String pageName) {
        if (sSender != null) {
            EventManager.startSession(context, pageName);
        }
    }

    public static void onPagePause() {
        if (sSender != null) {
            EventManager.endSession();
        }
    }
}
