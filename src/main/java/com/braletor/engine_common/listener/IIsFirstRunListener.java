/*
 * A single callback that passes one boolean, isFirstRun.
 */
package com.braletor.engine_common.listener;

public interface IIsFirstRunListener {
    void onFirstRunNotify(boolean isFirstRun);
}
