/*
 * Receives push messages, and the registration outcome as a device token or an error.
 */
package com.braletor.engine_common.listener;

public interface IPushListener {
    void onMessage(String message);
    void onRegisterSuccess(String deviceToken);
    void onRegisterFail(String error);
}
