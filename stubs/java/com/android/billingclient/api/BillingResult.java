// Stand-in for Google Play Billing Library 3.x (com.android.billingclient:billing, Google's Maven only):
// BillingResult, a response code with its debug message. See StandInPlayStore.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
