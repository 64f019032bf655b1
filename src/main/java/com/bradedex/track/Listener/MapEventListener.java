/*
 * One-method callback that delivers location data as a single string.
 */
package com.bradedex.track.Listener;

public interface MapEventListener {
    void onLocation(String data);
}
