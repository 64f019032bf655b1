// Stand-in for Google Play Billing Library 3.x (com.android.billingclient:billing, Google's Maven only):
// the AcknowledgePurchaseResponseListener callback. See StandInPlayStore.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
