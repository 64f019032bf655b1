/*
 * Callback pair with no arguments that reports only load success or failure.
 */
package com.bradedex.track.Listener;

public interface LoaderListener {

    void onSuccess();

    void onFail();
}
