/*
 * Maps each numbered game event onto TrackSDK.onEvent with a fixed event id. Custom and ad events
 * go to TrackSDK.customizeEvent, and page entry and exit go straight to EventManager's session
 * timer. The class holds no state: each call copies the game's arguments into a fresh LinkedList
 * and passes it on at once.
 */
package com.evlato.sdk;

import android.content.Context;

import com.evlato.sdk.event.EventManager;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * 游戏事件入口：把游戏传入的参数按顺序放进 LinkedList，交给 TrackSDK.onEvent(事件id, 参数)；
 * 自定义事件和广告事件交给 TrackSDK.customizeEvent；页面进入/离开开始/结束 session 计时。
 */
public class TrackFacade {

    /**
     * The varargs array is copied into a new list, so the caller's array is not kept. For example,
     * trackEvent115("o1", 6) calls onEvent(115, [o1, 6]).
     */
    private static void track(int eventId, Object... params) {
        TrackSDK.onEvent(eventId, new LinkedList<>(Arrays.asList(params)));
    }

    /** 角色注册 */
    public static void trackEvent112(Object... params) {
        track(112, params);
    }

    /** 角色登录 */
    public static void trackEvent113(Object... params) {
        track(113, params);
    }

    /** 支付成功 */
    public static void trackEvent115(Object... params) {
        track(115, params);
    }

    /** 支付失败 */
    public static void trackEvent116(Object... params) {
        track(116, params);
    }

    /** 支付取消 */
    public static void trackEvent117(Object... params) {
        track(117, params);
    }

    /** 支付请求 */
    public static void trackEvent118(Object... params) {
        track(118, params);
    }

    /** 程序崩溃日志 */
    public static void trackEvent123(Object... params) {
        track(123, params);
    }

    /** 步骤开始 */
    public static void trackEvent134(Object... params) {
        track(134, params);
    }

    /** 步骤结束 */
    public static void trackEvent135(Object... params) {
        track(135, params);
    }

    /** 任务开始 */
    public static void trackEvent136(Object... params) {
        track(136, params);
    }

    /** 任务进行中 */
    public static void trackEvent137(Object... params) {
        track(137, params);
    }

    /** 任务完成 */
    public static void trackEvent138(Object... params) {
        track(138, params);
    }

    /** 错误日志 */
    public static void trackEvent141(Object... params) {
        track(141, params);
    }

    /** 最终操作 */
    public static void trackEvent144(Object... params) {
        track(144, params);
    }

    /** 虚拟货币事件：第一个参数是游戏的事件id(124/125)，第二个是事件名称 */
    public static void trackTypedEvent(Object... params) {
        // The id stays in the list as well: trackTypedEvent(124, "gold") calls onEvent(124, [124,
        // gold]). An empty call, or a first argument that is not an Integer, is dropped without
        // any report.
        if (params.length > 0 && params[0] instanceof Integer) {
            track((Integer) params[0], params);
        }
    }

    /** 自定义事件：eventId, 事件json */
    public static void trackRaw(Object... params) {
        TrackSDK.customizeEvent(new LinkedList<>(Arrays.asList(params)));
    }

    /** 广告事件：eventId, 事件json，发往广告事件接口 */
    public static void trackAd(Object... params) {
        LinkedList<Object> args = new LinkedList<>(Arrays.asList(params));
        // "ad" becomes the last element, so ("e1", json) is passed on as [e1, json, ad].
        args.add("ad");
        TrackSDK.customizeEvent(args);
    }

    /** 进入页面：以页面 Activity 的类名开始 session 计时，与 ReportDispatcher 同一个 key */
    public static void initTracker(Context context, String pageName) {
        // pageName is ignored and the key is the context's class name. Pass the Activity itself,
        // because an application context would key the session by the application class.
        EventManager.startSession(context.getApplicationContext(), context.getClass().getSimpleName());
    }

    /** 离开页面：结束 session 计时并累计时长 */
    public static void flushTracker() {
        EventManager.endSession();
    }
}
