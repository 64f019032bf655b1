/*
 * Delivers tag-named events to methods marked @Subscribe, found by reflection when an object is
 * registered. register turns each matching method into a Subscription in a copy-on-write list.
 * deliver walks that list, matches each method by name, by argument count and by type, and calls
 * it directly or through the main-thread Handler. unregister switches off a subscription before
 * removing it, so that a call already queued for the main thread is skipped.
 */
package com.evlato.sdk.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按标签分发的事件总线：post(event, tag) 调用各订阅者中名为 tag、参数能接收 event 的 @Subscribe 方法；
 * 只有标签的 post 调用同名的无参方法。ThreadMode.MAIN 的方法在主线程执行。
 */
public class EventBus2 {
    /**
     * volatile plus the double null check means that concurrent first calls create one instance
     * and every thread sees it fully built.
     */
    private static volatile EventBus2 sDefault;

    /**
     * Copy-on-write: deliver iterates over a snapshot, so register or unregister during a delivery
     * does not break the loop. A removed subscription can still appear in that snapshot, which is
     * why the active flag exists.
     */
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus2 getDefault() {
        if (sDefault == null) {
            synchronized (EventBus2.class) {
                if (sDefault == null) {
                    sDefault = new EventBus2();
                }
            }
        }
        return sDefault;
    }

    public static EventBus2 getInstance() {
        return getDefault();
    }

    /**
     * Each annotated method becomes one Subscription. One that is already in the list by equals is
     * not added a second time.
     */
    public synchronized void register(Object subscriber) {
        for (SubscriberMethod method : findSubscriberMethods(subscriber.getClass())) {
            Subscription subscription = new Subscription(subscriber, method);
            if (!subscriptions.contains(subscription)) {
                subscriptions.add(subscription);
            }
        }
    }

    /**
     * active is cleared before removal, so any main-thread call already posted for this subscriber
     * returns early in invoke.
     */
    public synchronized void unregister(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                subscription.active = false;
                subscriptions.remove(subscription);
            }
        }
    }

    /** 字符串视为无参数的标签 */
    public void post(Object event) {
        // Events that are not Strings are ignored here.
        if (event instanceof String) {
            postTag((String) event);
        }
    }

    public void postTag(String tag) {
        deliver(null, tag, false);
    }

    public void post(Object event, String tag) {
        deliver(event, tag, true);
    }

    private void deliver(final Object event, String tag, boolean withArgument) {
        for (final Subscription subscription : subscriptions) {
            SubscriberMethod method = subscription.subscriberMethod;
            // The name must equal the tag and the argument count must match the call. For example,
            // post(user, "onLogin") reaches onLogin(User) but not onLogin(), and
            // postTag("onLogin") reaches only onLogin().
            if (!method.method.getName().equals(tag) || withArgument == (method.eventType == null)) {
                continue;
            }
            // A null event is accepted by any object parameter. A primitive parameter such as int
            // never receives an event.
            if (withArgument && !accepts(method.eventType, event)) {
                continue;
            }
            // On the main thread the call runs at once, in list order. From any other thread it is
            // queued to the main looper and runs later.
            if (method.threadMode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        invoke(subscription, event);
                    }
                });
            } else {
                invoke(subscription, event);
            }
        }
    }

    private static boolean accepts(Class<?> type, Object event) {
        return !type.isPrimitive() && (event == null || type.isInstance(event));
    }

    /**
     * A subscriber's exception is logged with its cause and not rethrown, so the remaining
     * subscribers still receive the event.
     */
    private static void invoke(Subscription subscription, Object event) {
        if (!subscription.active) {
            return;
        }
        SubscriberMethod method = subscription.subscriberMethod;
        try {
            if (method.eventType == null) {
                method.method.invoke(subscription.subscriber);
            } else {
                method.method.invoke(subscription.subscriber, event);
            }
        } catch (InvocationTargetException e) {
            Log.e("EventBus2", "subscriber " + method.methodKey + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            Log.e("EventBus2", "cannot call " + method.methodKey, e);
        }
    }

    private static List<SubscriberMethod> findSubscriberMethods(Class<?> clazz) {
        List<SubscriberMethod> methods = new ArrayList<>();
        Set<String> seenSignatures = new HashSet<>();
        // Walks from the class up to, but not including, Object, so a subclass's methods are seen
        // before those of its superclasses.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || Modifier.isStatic(method.getModifiers())
                        || method.getParameterTypes().length > 1) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                // A superclass method with the same name and parameters as one already found is
                // skipped, because an override replaces it. A private one is kept, since it cannot
                // be overridden.
                if (!seenSignatures.add(method.getName() + Arrays.toString(types))
                        && !Modifier.isPrivate(method.getModifiers())) {
                    continue;
                }
                // Lets private and package-private subscriber methods be called through
                // reflection.
                method.setAccessible(true);
                methods.add(new SubscriberMethod(method, subscribe.threadMode(), types.length == 0 ? null : types[0]));
            }
        }
        return methods;
    }
}
