/*
 * Passes each new token and the data map of each received message, as Firebase delivers them, to
 * FireBaseMessagingSDK.onToken and onMessage.
 */
package com.quanorix.firebaselib;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives Firebase push tokens and messages for {@link FireBaseMessagingSDK}.
 */
public class MessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        FireBaseMessagingSDK.onToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        FireBaseMessagingSDK.onMessage(message.getData());
    }
}
