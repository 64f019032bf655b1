package com.evlato.sdk.eventbus;

/**
 * 订阅方法的执行线程
 */
public enum ThreadMode {
    /** 在主线程(main looper)中执行 */
    MAIN
}
