package com.quanorix.firebaselib.listener;

/**
 * 推送消息回调
 */
public interface OnMessagingListener {
    /**
     * message is the data of the push as a JSON object string.
     */
    void onMessaging(String message);

    /**
     * FireBaseMessagingSDK calls only onMessaging. It never calls these two.
     */
    void onDeletedMessage(int clickId, int clickType);

    void onClickMessage(int clickId, int clickType);
}
