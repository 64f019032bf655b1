/*
 * Receives each EventBus event as its id plus data, which is null when none was given.
 */
package com.braletor.engine_common.event;

public interface EventListener {

    public void onEvent(int eventId, Object eventData);
}
