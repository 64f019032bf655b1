/*
 * Defines the integer event ids passed to EventBus as eventId, grouped by the Chinese comments
 * into lifecycle, recording, session, push, billing, inventory, game sign-in, currency, Facebook
 * and notification events. Every id is negative, and each value is distinct across the file.
 */
package com.braletor.engine_common.event;

/**
 * app内的事件
 *
 */
public interface CommonEvents {

    // 生命周期
    // MainActivity的生命周期
    int MAIN_ACTIVITY_ON_RESUME = -1;
    int MAIN_ACTIVITY_ON_PAUSE = -2;
    int MAIN_ACTIVITY_ON_START = -3;
    int MAIN_ACTIVITY_ON_STOP = -4;
    int MAIN_ACTIVITY_ON_CREATE = -5;
    int MAIN_ACTIVITY_ON_DESTROY = -6;
    int MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE = -7; //soft-paused状态

    // 额外的一些生命周期事件
    int MAIN_ACTIVITY_ON_ACTIVITY_RESULT_BEFORE_RESUME = -8;
    int MAIN_ACTIVITY_ON_ACTIVITY_RESULT_AFTER_RESUME = -9;
    int MAIN_ACTIVITY_ON_BACK_PRESSED = -10;
    int RETURNED_FROM_PREFERENCES = -11; // activityResume时从Application设置页面返回
    int MAIN_ACTIVITY_ON_RESTART = -12;
    int MAIN_ACTIVITY_ON_NEW_INTENT = -13;

    // 客户端录像相关的事件
    int RECORDER_NEW_RECORDED_FRAME = -100;

    // 会话相关的事件
    int NEW_SESSION = -22;
    int NEWS_READY = -23;
    int NEWS_PENDING = -24;
    int FRESH_GRID_DOWNLOAD = -25;
    int MANUAL_NEWS_BUTTON_READY = -26;

    // push注册的事件
    int PUSH_REGISTRATION = -150;
    // 邮件订阅的状态, 或者还在进行中(PENDING)
    int NEWSLETTER_SUBSCRIPTION_PENDING = -151;
    int NEWSLETTER_SUBSCRIPTION = -152;
    // 年龄验证之后的结果
    int AGE_GATE_RESULT = -154;

    // 充值相关
    // App内支付可用
    int BILLING_BECOMES_AVAILABLE = -200;
    int BILLING_PURCHASE_RESPONSE = -201;
    // 商品状态变更
    int BILLING_PURCHASE_STATE_CHANGE = -202;
    // 购买凭据校验结果
    int BILLING_VERIFY_IAP_RESULT = -203;
    int BILLING_VERIFY_IAP_RESULT_LOG_EVENT = -204;
    // 获取购买的结果
    int BILLING_RECEIPT_DATA = -205;


    /**
     * inventory中商品变化的事件
     */
    int ADDONS_ADDED = -300;    // 增加了商品
    int ADDONS_REMOVED = -301;  // 移除了商品
    int ADDONS_CHANGED = -302;  // 商品变更了


    // Game Center相关的事件
    int GAME_SIGN_IN_FAILED = -500;
    int GAME_SIGN_IN_SUCCEEDED = -501;


    // VCA相关的事件
    int VCA_BALANCE_CHANGED = -400;
    int WARDROBE_BUY_GC_STATE_UPDATE_ITEMS = -600;


    // FaceBook相关的
    // session状态变更
    int FACEBOOK_SESSION_STATE_CHANGED = -700;


    // Notification相关的
    int NOTIFY_MESSAGE_DESTROYED = -800;
    int NOTIFY_MESSAGE_SHOWN = -801;

}
