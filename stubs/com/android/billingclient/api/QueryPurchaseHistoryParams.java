// Stand-in for Google Play Billing's QueryPurchaseHistoryParams (not the real Play Billing Library).
// Here: a query of every purchase made, by product type (BillingClient.ProductType).
package com.android.billingclient.api;

public final class QueryPurchaseHistoryParams {
    final String productType;

    private QueryPurchaseHistoryParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchaseHistoryParams build() {
            if (productType == null) throw new IllegalArgumentException("Product type must be set");
            return new QueryPurchaseHistoryParams(productType);
        }
    }
}
