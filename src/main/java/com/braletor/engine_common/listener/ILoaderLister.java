/*
 * A two-method callback that signals success or failure with no data.
 */
package com.braletor.engine_common.listener;

public interface ILoaderLister {
    void onSuccess();
    void onFail();
}
