// Stand-in for Google Play Billing's PurchaseHistoryResponseListener (not the real Play Billing Library).
// Here: the callback through which BillingClient answers the matching call.
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> records);
}
