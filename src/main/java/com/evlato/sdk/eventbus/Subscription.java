/*
 * Links a subscriber object to one SubscriberMethod and carries a volatile active flag. Two
 * subscriptions are equal when they hold the identical subscriber instance and equal methods.
 * hashCode sums the subscriber hash and the methodKey hash, which keeps it consistent with equals.
 */
package com.evlato.sdk.eventbus;

/**
 * 订阅关系：封装了订阅者对象和响应的方法信息
 */
final class Subscription {

    final Object subscriber;            //订阅者
    final SubscriberMethod subscriberMethod;

    /** 标记该订阅关系是否有效 */
    volatile boolean active;

    Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        // A new subscription starts active, and because the field is volatile, a later change is
        // seen by all threads.
        active = true;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Subscription) {
            Subscription otherSubscription = (Subscription) other;
            // subscriber对象相同，并且订阅方法也相同，则认为是同一个订阅关系
            return subscriber == otherSubscription.subscriber
                    && subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // subscriber的hash值与订阅方法标识的hash值之和
        return subscriber.hashCode() + subscriberMethod.methodKey.hashCode();
    }
}
