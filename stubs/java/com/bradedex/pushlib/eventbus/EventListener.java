// Stand-in for the push module's event callback (outside code, not served here). Event 1 carries a
// message String.
package com.bradedex.pushlib.eventbus;

public interface EventListener {
    void onEvent(int eventId, Object message);
}
