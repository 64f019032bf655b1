// Stand-in for the customer-service SDK's result callback (outside code, not served here). The
// first argument is the request type (1 FAQ types ... 10 ticket reply).
package com.quanorix.android.game.sdk.css.open.listener;

public interface OnCustomServiceListener {
    enum FaqEvaluation {USEFUL, USELESS}

    enum ContactType {CELLPHONE, EMAIL, FACEBOOK, GOOGLE, TWITTER}

    enum TicketType {PAYMENT, GAME, BUG, REPORT}

    void onSuccess(int type, String data);

    void onFailure(int type, int errorCode, String message);
}
