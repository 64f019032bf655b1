/*
 * One-method callback that hands the listener a single string argument.
 */
package com.bradedex.track.Listener;

public interface CancelAcountListener {
    void cleanAcount(String jsonData);
}
