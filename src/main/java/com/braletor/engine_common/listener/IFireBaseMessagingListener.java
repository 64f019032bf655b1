/*
 * Receives a notification click as two ints, and message data as one string.
 */
package com.braletor.engine_common.listener;

public interface IFireBaseMessagingListener {
    void onClickNotification(int trackId, int id);
    void onMessaging(String data);
}
