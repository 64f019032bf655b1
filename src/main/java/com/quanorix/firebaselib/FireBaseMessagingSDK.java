/*
 * Holds the latest push token and two listener lists as static state shared by all callers. init
 * reads the token Firebase already has. MessagingService passes later tokens and each received
 * message through onToken and onMessage. These store the token and call every listener in the
 * order it was added. Each message reaches listeners as one JSON object string built from its data
 * map.
 */
package com.quanorix.firebaselib;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quanorix.firebaselib.listener.OnMessagingListener;
import com.quanorix.firebaselib.listener.OnTokenListener;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Firebase push: the token and the messages that {@link MessagingService} receives, handed to the
 * listeners. A token listener added after the token is known hears it at once.
 */
public class FireBaseMessagingSDK {
    private static final String TAG = "FireBaseMessagingSDK";
    /**
     * Copy-on-write lists, so a listener can be added while another thread is looping over them in
     * onToken or onMessage.
     */
    private static final List<OnTokenListener> sTokenListeners = new CopyOnWriteArrayList<>();
    private static final List<OnMessagingListener> sMessagingListeners = new CopyOnWriteArrayList<>();
    private static String sToken;

    public static void init(Activity activity) {
        // Null when Firebase has no token yet; the token then arrives later through
        // MessagingService.onNewToken.
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            onToken(token);
        }
    }

    public static void addOnTokenListener(OnTokenListener listener) {
        sTokenListeners.add(listener);
        if (sToken != null) {
            listener.onToken(sToken);
        }
    }

    public static void addOnMessagingListener(OnMessagingListener listener) {
        sMessagingListeners.add(listener);
    }

    static void onToken(String token) {
        Log.d(TAG, "token " + token);
        sToken = token;
        for (OnTokenListener listener : sTokenListeners) {
            listener.onToken(token);
        }
    }

    static void onMessage(Map<String, String> data) {
        String message = new JSONObject(data).toString();
        for (OnMessagingListener listener : sMessagingListeners) {
            listener.onMessaging(message);
        }
    }
}
