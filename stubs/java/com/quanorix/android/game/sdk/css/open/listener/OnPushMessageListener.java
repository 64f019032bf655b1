// Stand-in for the customer-service SDK's message callback (outside code, not served here).
package com.quanorix.android.game.sdk.css.open.listener;

public interface OnPushMessageListener {
    void onMessaging(String message);

    void onClickNotification(int ticketId, int state);
}
