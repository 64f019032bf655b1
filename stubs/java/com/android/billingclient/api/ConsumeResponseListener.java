// Stand-in for Google Play Billing Library 3.x (com.android.billingclient:billing, Google's Maven only):
// the ConsumeResponseListener callback. See StandInPlayStore.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
