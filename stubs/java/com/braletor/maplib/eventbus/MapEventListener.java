// Stand-in for the location module's event callback (outside code, not served here).
package com.braletor.maplib.eventbus;

public interface MapEventListener {
    void onEvent(int type, Object object);
}
