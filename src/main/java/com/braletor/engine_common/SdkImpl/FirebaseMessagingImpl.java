/*
 * Adapts the messaging library's callbacks to the engine's own listener interfaces, behind the
 * "open_firebase_messaging" switch. The switch is read once, in the constructor of the shared
 * instance. When it is off, every method returns before touching FireBaseMessagingSDK, so init and
 * both add calls do nothing. When it is on, init starts the SDK on the given Activity. Each add
 * call then wraps the caller's listener in a new adapter that forwards callbacks to it.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;

import com.braletor.engine_common.listener.IFireBaseMessagingListener;
import com.braletor.engine_common.listener.IFireBaseTokenListener;
import com.braletor.engine_common.utils.SdkConfig;
import com.quanorix.firebaselib.FireBaseMessagingSDK;
import com.quanorix.firebaselib.listener.OnMessagingListener;
import com.quanorix.firebaselib.listener.OnTokenListener;

public class FirebaseMessagingImpl {
    /**
     * volatile makes the double-checked lazy creation in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile FirebaseMessagingImpl _INSTANCE;
    private static final String OPEN_CSS_SDK_FLAG = "0";
    private boolean isOpenFirebaseMessaging = false;
    public static final String TAG = "FirebaseMessagingImpl";

    public static FirebaseMessagingImpl getInstance() {
        if (_INSTANCE == null) {
            synchronized (FirebaseMessagingImpl.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new FirebaseMessagingImpl();
                }
            }
        }
        return _INSTANCE;
    }

    public FirebaseMessagingImpl() {
        isOpenFirebaseMessaging = OPEN_CSS_SDK_FLAG.equals(SdkConfig.getInstance().getKey("open_firebase_messaging"));
    }

    public void init(Activity activity) {
        if (!isOpenFirebaseMessaging) {
            return;
        }
        FireBaseMessagingSDK.init(activity);
    }

    public void addOnTokenListener(final IFireBaseTokenListener listener) {
        if (!isOpenFirebaseMessaging) {
            return;
        }
        // The null check comes after the switch test. A null listener is rejected with
        // AssertionError only when messaging is on; when it is off, the null is ignored.
        if (listener == null) {
            throw new AssertionError("JK " + TAG + " addOnTokenListener listener is null");
        }
        FireBaseMessagingSDK.addOnTokenListener(new OnTokenListener() {
            @Override
            public void onToken(String token) {
                listener.onToken(token);
            }
        });
    }

    public void addFireBaseMessagingListener(final IFireBaseMessagingListener listener) {
        if (!isOpenFirebaseMessaging) {
            return;
        }
        if (listener == null) {
            throw new AssertionError("JK " + TAG + " addFireBaseMessagingListener listener is null");
        }
        FireBaseMessagingSDK.addOnMessagingListener(new OnMessagingListener() {

            @Override
            public void onMessaging(String message) {
                listener.onMessaging(message);
            }

            @Override
            public void onDeletedMessage(int clickId, int clickType) {

            }

            // A notification click reaches the engine as onClickNotification, with the same id and
            // type values.
            @Override
            public void onClickMessage(int clickId, int clickType) {
                listener.onClickNotification(clickId, clickType);
            }
        });
    }
}
