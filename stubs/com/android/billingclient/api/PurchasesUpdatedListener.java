// Stand-in for Google Play Billing's PurchasesUpdatedListener (not the real Play Billing Library).
// Here: receives the outcome of a launched purchase flow (by default USER_CANCELED, no purchase).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
