// Stand-in for Firebase Cloud Messaging's service base (outside code, not served here). The
// messaging transport is not here: whoever delivers a token or message calls these methods on the
// app's service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
