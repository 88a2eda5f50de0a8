// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (not the real Play Billing Library).
// Here: the callback through which BillingClient answers the matching call.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
