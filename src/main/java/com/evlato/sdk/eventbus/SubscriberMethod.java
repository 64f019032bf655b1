/*
 * One subscriber method as EventBus2 found it. Two instances are equal when their methodKey
 * matches, that is the same declaring class, name and parameter type, whatever their threadMode.
 */
package com.evlato.sdk.eventbus;

import java.lang.reflect.Method;

/**
 * 订阅方法：方法、执行线程和参数类型(无参时为null)
 */
public class SubscriberMethod {
    final Method method;
    final ThreadMode threadMode;
    final Class<?> eventType;
    /** 方法名加参数类型，区分同名的重载方法 */
    final String methodKey;

    public SubscriberMethod(Method method, ThreadMode threadMode, Class<?> eventType) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        // For example, onLogin(User) declared in A gives "A#onLogin(<User's full name>)", and a
        // no-argument onLogin gives "A#onLogin()".
        this.methodKey = method.getDeclaringClass().getName() + "#" + method.getName()
                + "(" + (eventType == null ? "" : eventType.getName()) + ")";
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SubscriberMethod && methodKey.equals(((SubscriberMethod) other).methodKey);
    }

    @Override
    public int hashCode() {
        return methodKey.hashCode();
    }
}
