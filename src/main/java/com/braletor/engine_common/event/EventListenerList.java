/*
 * Maps each event id to a HashSet of listeners. The set is created on the first add and is never
 * deleted, so an id whose listeners were all removed still maps to an empty set. There is no
 * locking here; EventBus calls this class only from its own thread.
 */
package com.braletor.engine_common.event;

import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Class that holds the listeners for each type of event
 *
 *
 */
public class EventListenerList {

    private static final String TAG = EventListenerList.class.getName();

    private final Map<Integer, Set<EventListener>> listenerMap;

    public EventListenerList() {
        this.listenerMap = new HashMap<>();
    }

    public void add(int eventId, EventListener listener) {
        Set<EventListener> eventListenerSet = this.listenerMap.get(eventId);
        if (eventListenerSet == null)
        {
            eventListenerSet = new HashSet<>();
            this.listenerMap.put(eventId, eventListenerSet);
        }

        // HashSet.add returns false for a listener already present by equals and hashCode. A
        // repeat add therefore changes nothing, and the listener is still called once per event.
        if (eventListenerSet.add(listener)) {
            Log.d(TAG, "Added listener " + listener + " for eventId=" + eventId);
        } else {
            Log.w(TAG, "Listener " + listener + " for eventId=" + eventId + " already exist");
        }
    }

    public void remove(int eventId, EventListener listener) {
        Set<EventListener> eventListenerSet = this.listenerMap.get(eventId);
        if (eventListenerSet == null) {
            Log.w(TAG, "Listener " + listener + " for eventId=" + eventId + " does not exist");
            return;
        }

        if (eventListenerSet.remove(listener)) {
            Log.d(TAG, "Removed listener " + listener + " for eventId=" + eventId);
        } else {
            Log.w(TAG, "Listener " + listener + " for eventId=" + eventId + " does not exist");
        }
    }

    // 也可能会返回null
    public Set<EventListener> getAllListeners(int eventId) {
        return this.listenerMap.get(eventId);
    }

    public void clear()
    {
        // Drops every id and its set, so getAllListeners returns null until add runs again for
        // that id.
        this.listenerMap.clear();
    }
}
