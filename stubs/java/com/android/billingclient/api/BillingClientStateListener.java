// Stand-in for Google Play Billing Library 3.x (com.android.billingclient:billing, Google's Maven only):
// the BillingClientStateListener callback. See StandInPlayStore.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
