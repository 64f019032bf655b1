package com.evlato.sdk.eventbus.index;

import com.evlato.sdk.eventbus.SubscriberMethod;

/**
 * 存放订阅者的订阅方法集合,方法, 父类信息
 */
public interface SubscriberInfo {
    /** 订阅者类型：即，订阅类 */
    Class<?> getSubscriberClass();

    /** 订阅的方法集合 */
    SubscriberMethod[] getSubscriberMethods();

    /** 父类的订阅者信息 */
    SubscriberInfo getSuperSubscriberInfo();
}
