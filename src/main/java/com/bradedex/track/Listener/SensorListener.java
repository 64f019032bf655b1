/*
 * Callbacks that deliver gyroscope and gravity readings, each as one content string.
 */
package com.bradedex.track.Listener;

public interface SensorListener {
    public void onGyroscope(String content);
    public void onGravity(String content);
}
