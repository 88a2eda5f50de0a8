/*
 * Takes each emitted list of purchases and drops the pending ones. It acknowledges each remaining
 * purchase not yet acknowledged, logging its order id at Info. It then offers the purchases to the
 * billing manager one at a time until one is handled, and only then writes true to the premium
 * store on that store's io dispatcher.
 */
package unnamed

import co.touchlab.kermit.Severity
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * The purchases collector of PurchaseAcknowledger (its kind 5): acknowledges the purchases Play
 * reports, processes them, and writes the premium flag once one is handled.
 */
internal class PurchasesCollector(
    val kind: Int,
    val state: Any?
) : FlowCollector<Any?> {
    /**
     * emit handles only kind 5, which this constructor fixes; state holds the AnalyticsInput that
     * every later step casts back.
     */
    constructor(scope: CoroutineScope, analyticsInput: AnalyticsInput) :
        this(5, analyticsInput)

    override suspend fun emit(value: Any?) {
        when (kind) {
            5 -> {
                acknowledgePurchases(value as List<Purchase>)
            }
            else -> error("No purchases collector $kind")
        }
    }

    private suspend fun acknowledgePurchases(
        purchases: List<Purchase>
    ) {
        // A pending purchase is neither acknowledged nor processed, so it cannot lead to the
        // premium write.
        val activePurchases = purchases.filter { purchase ->
            purchase.purchaseState != Purchase.PurchaseState.PENDING
        }
        val analyticsInput =
            state as AnalyticsInput
        for (purchase in activePurchases) {
            if (!purchase.isAcknowledged) {
                analyticsInput.acknowledger.acknowledge(purchase)
                val logger = analyticsInput.logger
                val message = "Purchase acknowledged: " + purchase.orderId
                val tag = logger.tag
                if (logger.config.minSeverity <= Severity.Info) {
                    logger.log(Severity.Info, tag, null, message)
                }
            }
        }

        // A failed attempt counts as not processed
        var processed = false
        for (purchase in activePurchases) {
            // A thrown exception and a failed Result both become false here, so the loop moves on
            // to the next purchase.
            val handled = runCatching {
                (state as AnalyticsInput).billingManager.processPurchase(purchase).getOrThrow()
            }.getOrDefault(false)
            if (handled) {
                processed = true
                // One handled purchase is enough; the purchases after it are not offered.
                break
            }
        }
        if (processed) {
            val store = (state as AnalyticsInput).premiumStore
            withContext(store.dispatchers.io, StoreWriteTask(store, true, null, 4))
        }
    }
}
