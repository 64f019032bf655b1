/*
 * Receives gravity and gyroscope readings, each packed into one string.
 */
package com.braletor.engine_common.listener;

public interface ISensorListener {
    void onGravity(String xyz);
    void onGyroscope(String eulerAngle);
}
