// Stand-in for Google Play Billing's PurchasesResponseListener (not the real Play Billing Library).
// Here: the callback through which BillingClient answers the matching call.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
}
