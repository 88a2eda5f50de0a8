// Stand-in for Google Play Billing's BillingClient (not the real Play Billing Library).
// Here: a billing client over an in-memory Play account that has paid for nothing. startConnection
// reports the service ready (or the code a test set); queries answer from the account (no purchases,
// no products unless a test added them); a launched purchase flow ends without a purchase
// (USER_CANCELED through the PurchasesUpdatedListener, on the main thread) unless a test has approved
// that one purchase; acknowledgePurchase marks an owned purchase acknowledged. Calls made before the
// connection is ready answer SERVICE_DISCONNECTED. The only ways to put a purchase in the account are
// a test's own calls to BillingClient.Testing; the app's own purchase check still decides what counts.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    // The account, shared by every client of the process, as the Play account is shared by the device.
    private static final List<Owned> owned = new ArrayList<>();
    private static final List<Owned> history = new ArrayList<>();
    private static final List<ProductDetails> products = new ArrayList<>();
    private static int setupResponseCode = BillingResponseCode.OK;
    private static Purchase approvedPurchase;

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored in this stub, unlike the real client, which binds to the Play service
     * through it and rejects a null one.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The real client binds to the service and answers later, but this stub calls
     * onBillingSetupFinished before returning, on the caller's thread.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        int code;
        synchronized (BillingClient.class) {
            code = setupResponseCode;
        }
        ready = code == BillingResponseCode.OK;
        stateListener.onBillingSetupFinished(BillingResult.of(code, ready ? "" : "Billing service unavailable on device."));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        ProductDetails details = params.productDetailsParams.get(0).productDetails;
        final BillingResult outcome;
        final List<Purchase> bought;
        synchronized (BillingClient.class) {
            if (ownedProduct(details.getProductId()) != null) {
                outcome = BillingResult.of(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
                bought = null;
            } else if (approvedPurchase != null) {
                Owned o = new Owned(details.getProductType(), approvedPurchase);
                approvedPurchase = null;
                owned.add(o);
                history.add(0, o);
                outcome = BillingResult.of(BillingResponseCode.OK, "");
                bought = new ArrayList<>(Collections.singletonList(o.purchase));
            } else {
                outcome = BillingResult.of(BillingResponseCode.USER_CANCELED, "User canceled the purchase flow.");
                bought = null;
            }
        }
        // The flow's outcome comes later, after the purchase screen over the given activity is closed.
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(outcome, bought));
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        if (!ready) {
            l.onAcknowledgePurchaseResponse(disconnected());
            return;
        }
        BillingResult result;
        synchronized (BillingClient.class) {
            Owned o = ownedToken(params.purchaseToken);
            if (o == null) {
                result = BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "Purchase is not owned.");
            } else if (o.purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                result = BillingResult.of(BillingResponseCode.DEVELOPER_ERROR, "A pending purchase cannot be acknowledged.");
            } else {
                o.purchase = o.purchase.acknowledged();
                result = BillingResult.of(BillingResponseCode.OK, "");
            }
        }
        l.onAcknowledgePurchaseResponse(result);
    }

    /**
     * This stub answers before returning, on the caller's thread, while the real client answers
     * asynchronously. The same holds for the other queries and for acknowledgePurchase.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        if (!ready) {
            l.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
            return;
        }
        List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Owned o : owned) if (o.type.equals(params.productType)) list.add(o.purchase);
        }
        l.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK, ""), list);
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener l) {
        if (!ready) {
            l.onPurchaseHistoryResponse(disconnected(), null);
            return;
        }
        List<PurchaseHistoryRecord> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Owned o : history) {
                if (!o.type.equals(params.productType)) continue;
                try {
                    list.add(new PurchaseHistoryRecord(o.purchase.getOriginalJson(), o.purchase.getSignature()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        l.onPurchaseHistoryResponse(BillingResult.of(BillingResponseCode.OK, ""), list);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        if (!ready) {
            l.onProductDetailsResponse(disconnected(), new ArrayList<>());
            return;
        }
        List<ProductDetails> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product wanted : params.products) {
                for (ProductDetails p : products) {
                    if (p.getProductId().equals(wanted.productId) && p.getProductType().equals(wanted.productType)) list.add(p);
                }
            }
        }
        l.onProductDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), list);
    }

    private static BillingResult disconnected() {
        return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready; call startConnection first.");
    }

    private static Owned ownedProduct(String productId) {
        for (Owned o : owned) if (o.purchase.getProducts().contains(productId)) return o;
        return null;
    }

    private static Owned ownedToken(String token) {
        for (Owned o : owned) if (o.purchase.getPurchaseToken().equals(token)) return o;
        return null;
    }

    private static final class Owned {
        final String type;
        Purchase purchase;

        Owned(String type, Purchase purchase) {
            this.type = type;
            this.purchase = purchase;
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pending;

        private Builder() {
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            this.pending = params;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Accepted for the app's builder chain; the in-memory service never disconnects. */
        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (pending == null) throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Test hooks (not part of the real library): the only ways a purchase or a product comes to exist. */
    public static final class Testing {
        private Testing() {
        }

        /** A purchased, unacknowledged purchase record of one product, with a fresh order id and token. */
        public static Purchase newPurchase(String productId) {
            return purchaseRecord(productId, false);
        }

        /** A pending (not yet paid) purchase record of one product. */
        public static Purchase newPendingPurchase(String productId) {
            return purchaseRecord(productId, true);
        }

        private static Purchase purchaseRecord(String productId, boolean pending) {
            try {
                JSONObject json = new JSONObject()
                        .put("orderId", "GPA.TEST-" + UUID.randomUUID())
                        .put("productIds", new org.json.JSONArray().put(productId))
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", pending ? 4 : 0)
                        .put("purchaseToken", "token-" + UUID.randomUUID())
                        .put("acknowledged", false);
                return new Purchase(json.toString(), "test-signature");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Puts a purchase in the account as owned, under a product type (ProductType.INAPP or SUBS). */
        public static void addPurchase(String productType, Purchase purchase) {
            synchronized (BillingClient.class) {
                Owned o = new Owned(productType, purchase);
                owned.add(o);
                history.add(0, o);
            }
        }

        /** The next launched purchase flow ends with this purchase (OK), which then becomes owned. */
        public static void approveNextPurchase(Purchase purchase) {
            synchronized (BillingClient.class) {
                approvedPurchase = purchase;
            }
        }

        /** Puts a product on sale; product queries find only products added here. */
        public static ProductDetails addProduct(String productId, String productType, String name, String formattedPrice) {
            ProductDetails p = new ProductDetails(productId, productType, name, formattedPrice);
            synchronized (BillingClient.class) {
                products.add(p);
            }
            return p;
        }

        /** The response code startConnection reports from now on (OK by default). */
        public static void setSetupResponseCode(int code) {
            synchronized (BillingClient.class) {
                setupResponseCode = code;
            }
        }

        /** The purchases owned now (as acknowledged so far), of every type. */
        public static List<Purchase> ownedPurchases() {
            List<Purchase> list = new ArrayList<>();
            synchronized (BillingClient.class) {
                for (Owned o : owned) list.add(o.purchase);
            }
            return list;
        }

        /** Empties the account and the store, and makes the service available again. */
        public static void reset() {
            synchronized (BillingClient.class) {
                owned.clear();
                history.clear();
                products.clear();
                approvedPurchase = null;
                setupResponseCode = BillingResponseCode.OK;
            }
        }
    }
}
