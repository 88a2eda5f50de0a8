// Stand-in for Google Play Billing's ProductDetailsResponseListener (not the real Play Billing Library).
// Here: the callback through which BillingClient answers the matching call.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetails);
}
