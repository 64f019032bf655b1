/*
 * Dispatches int-keyed events to listeners kept in an EventListenerList, on the one thread whose
 * Looper backs the Handler. fireEvent, addListener, removeListener and removeAllListeners act at
 * once, but they throw IllegalStateException on any other thread. The post variants queue the same
 * call on the Handler, so other threads can use them. getInstance lazily builds a shared bus, and
 * destroyInstance clears its listeners and drops the shared reference, so the next getInstance
 * builds a fresh one.
 */
package com.braletor.engine_common.event;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EventBus {

    private static final String TAG = EventBus.class.getName();

    /**
     * Created on the first getInstance call, which binds the shared bus to the thread that first
     * asks for it.
     */
    private static EventBus instance;

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public void destroyInstance() {
        ensureOriginalThread();
        removeAllListeners();
        instance = null;
    }

    private final EventListenerList eventListenerList;

    private final Handler handler;

    public EventBus() {
        // The no-argument Handler constructor binds to the calling thread's Looper, making that
        // thread the only one allowed to fire events or change listeners. It fails on a thread
        // with no Looper.
        this(new Handler());
    }

    public EventBus(Handler handler) {
        this.handler = handler;
        this.eventListenerList = new EventListenerList();
    }

    ////////////////////////////////////////////////////////////////////////
    //
    // 触发事件
    //
    ////////////////////////////////////////////////////////////////////////

    /**
     * 立即触发事件
     *
     * @param eventId
     */
    public void fireEvent(int eventId) {
        this.fireEvent(eventId, null);
    }

    /**
     * 立即触发事件
     *
     * @param eventId
     * @param eventData
     */
    public void fireEvent(int eventId, Object eventData)
    {
        ensureOriginalThread();
        // Null when no listener was ever added for this id, or an empty set after all were
        // removed. Both cases only log and return.
        Set<EventListener> eventListenerSet = this.eventListenerList.getAllListeners(eventId);
        if (eventListenerSet == null || eventListenerSet.isEmpty())
        {
            Log.d(TAG, "No listeners to fire eventId=" + eventId + " on");
            return;
        }
        Log.d(TAG, "Firing eventId=" + eventId + " on " + eventListenerSet.size() + " listeners");

        // 复制一份, 监听者在回调中增删监听时不影响遍历
        List<EventListener> allListeners = new ArrayList<>(eventListenerSet);
        // A listener removed during this loop still gets the current event, and one added during
        // it does not. Call order follows HashSet iteration, not registration order.
        for(EventListener listener : allListeners)
        {
            listener.onEvent(eventId, eventData);
        }
    }

    /**
     * 延迟触发事件
     *
     * @param eventId
     */
    public void postEvent(int eventId) {
        this.postEvent(eventId, null);
    }

    /**
     * 延迟触发事件 - 通过handler投递到消息队列
     *
     * @param eventId
     * @param eventData
     */
    public void postEvent(final int eventId, final Object eventData)
    {
        // fireEvent runs later on the Handler's thread, so listeners see eventData as it is at
        // that time, since only the reference is captured.
        handler.post(new Runnable() {
            @Override
            public void run() {
                fireEvent(eventId, eventData);
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////
    //
    // 添加/删除监听
    //
    ////////////////////////////////////////////////////////////////////////

    public void addListener(int eventId, EventListener listener)
    {
        ensureOriginalThread();
        this.eventListenerList.add(eventId, listener);
    }

    /**
     * 延迟添加
     *
     * @param eventId
     * @param listener
     */
    public void postAddListener(final int eventId, final EventListener listener)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                addListener(eventId, listener);
            }
        });
    }

    public void removeListener(int eventId, EventListener listener)
    {
        ensureOriginalThread();
        this.eventListenerList.remove(eventId, listener);
    }

    public void postRemoveListener(final int eventId, final EventListener listener)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeListener(eventId, listener);
            }
        });
    }


    ////////////////////////////////////////////////////////////////////////
    //
    // 删除所有监听
    //
    ////////////////////////////////////////////////////////////////////////

    private void ensureOriginalThread() {
        // Checks the Looper's thread, not the constructing thread; with new Handler() these are
        // the same.
        if (Thread.currentThread() != this.handler.getLooper().getThread()) {
            throw new IllegalStateException("Not called from same thread that created "
                    + this.getClass().getSimpleName());
        }
    }

    public void removeAllListeners() {
        ensureOriginalThread();
        this.eventListenerList.clear();
    }
}
