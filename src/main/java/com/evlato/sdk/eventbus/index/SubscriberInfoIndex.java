package com.evlato.sdk.eventbus.index;

/**
 * 关联订阅者和其订阅信息
 */
public interface SubscriberInfoIndex {

    /** 返回订阅者的订阅信息 */
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
