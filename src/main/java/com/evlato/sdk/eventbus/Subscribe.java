/*
 * Retained at runtime so that EventBus2 can find it by reflection. threadMode has no default, so
 * every use must name it.
 */
package com.evlato.sdk.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记订阅方法：方法名即事件标签(tag)，参数至多一个
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode();
}
