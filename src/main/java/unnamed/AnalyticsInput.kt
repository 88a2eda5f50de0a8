package unnamed

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import com.velrara.zozulya.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

/**
 * The start-up feature that handles the purchases Play reports: each update of the billing client's
 * purchase flow goes to [PurchasesCollector], which acknowledges, processes and grants Pro.
 */
internal class AnalyticsInput(
    @JvmField val billingManager: BillingManager2,
    @JvmField val purchaseVerifier: PurchaseVerifier,
    @JvmField val app: App
) {
    val logger: LogWriter = LogWriter.withTag("PurchaseAcknowledger")

    val premiumStore: Storage get() = app.dependencies().storage()

    val acknowledger: AnalyticsInput get() = this

    /** Acknowledges a purchase with Play; a failure is logged, and the purchase then does not finalise. */
    suspend fun acknowledge(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingManager.connect()
            .mapCatching { client -> client.acknowledgePurchase(params).toBillingException()?.let { throw it } }
            .onFailure { logger.e("Acknowledge failed: " + purchase.orderId, it) }
    }

    /** Collects the purchase updates for as long as [scope] lives; a failed update (cancelled flow) carries no purchases. */
    fun start(scope: CoroutineScope) {
        val updates = app.dependencies().billingClientProvider().purchaseFlow
        scope.launch {
            updates.mapNotNull { it.getOrNull() }.collect(PurchasesCollector(scope, this@AnalyticsInput))
        }
    }
}
