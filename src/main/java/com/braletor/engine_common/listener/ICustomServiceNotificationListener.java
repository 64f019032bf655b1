/*
 * Receives a notification click as trackId and error code, and message data as a string.
 */
package com.braletor.engine_common.listener;

public interface ICustomServiceNotificationListener {
    void onClickNotification(int trackId, int errorCode);
    void onMessaging(String data);
}
