// Stand-in for Google Play Billing's BillingClientStateListener (not the real Play Billing Library).
// Here: told by BillingClient.startConnection whether the (in-memory) billing service is ready.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
