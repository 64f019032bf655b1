/*
 * A three-method callback for a cancelled, failed or successful share, with no data.
 */
package com.braletor.engine_common.listener;

public interface IShareListener {
    void onCancel();
    void onError();
    void onSuccess();
}
