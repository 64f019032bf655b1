/*
 * Callback that FireBaseMessagingSDK calls with each push token it learns.
 */
package com.quanorix.firebaselib.listener;

/**
 * 推送token回调
 */
public interface OnTokenListener {
    void onToken(String token);
}
