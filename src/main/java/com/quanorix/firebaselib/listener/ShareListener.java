/*
 * Share outcome callback with three results: success, cancel or error.
 */
package com.quanorix.firebaselib.listener;

/**
 * <Pre>
 *     分享回调监听
 * </Pre>
 */
public interface ShareListener {
    void onSuccess();
    void onCancel();
    void onError();
}
