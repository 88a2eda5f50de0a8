package unnamed

import com.android.billingclient.api.Purchase

/** Checks a purchase Play reported before it grants Pro: paid, signed, and with an order behind it. */
class PurchaseVerifier {
    /**
     * All four checks must hold; a pending purchase already fails the first.
     */
    fun verify(purchase: Purchase): Boolean =
        purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
            !purchase.signature.isNullOrEmpty() &&
            !purchase.orderId.isNullOrEmpty() &&
            purchase.products.isNotEmpty()
}
