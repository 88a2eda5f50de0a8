package unnamed

import co.touchlab.kermit.Logger
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import com.velrara.zozulya.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.velrara.zozulya.billing.ProStatusSyncWorker
import java.util.concurrent.TimeUnit

/**
 * The start-up feature that handles the purchases Play reports: each update of the billing client's
 * purchase flow goes to [PurchasesCollector], which acknowledges, processes and grants Pro.
 */
internal class AnalyticsInput(
    @JvmField val billingManager: BillingManager2,
    @JvmField val purchaseVerifier: PurchaseVerifier,
    @JvmField val app: App
) : AppFeature {
    /**
     * Uses the app-wide scope, so collection lasts as long as that scope.
     */
    override fun onCreate() = start(AppGraph.appScope())

    val logger: Logger = Logger.withTag("PurchaseAcknowledger")

    /**
     * Read through the container on each access; no reference is kept.
     */
    val premiumStore: Storage get() = app.dependencies().storage()

    val acknowledger: AnalyticsInput get() = this

    /** Acknowledges a purchase with Play; a failure is logged, and the purchase then does not finalise. */
    suspend fun acknowledge(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // A failed connection and a non-OK acknowledge both end in onFailure. They are only
        // logged, never rethrown.
        billingManager.connect()
            .mapCatching { client -> client.acknowledgePurchase(params).toBillingException()?.let { throw it } }
            .onFailure { logger.e("Acknowledge failed: " + purchase.orderId, it) }
    }

    /**
     * Collects the purchase updates for as long as [scope] lives (a failed update, a cancelled flow,
     * carries no purchases), and keeps the daily Pro status sync enqueued.
     */
    fun start(scope: CoroutineScope) {
        // One run a day. The initial delay of one day puts the first sync a day after enqueueing,
        // not at launch.
        val sync = PeriodicWorkRequest.Builder(ProStatusSyncWorker::class.java, 1, TimeUnit.DAYS)
            .setInitialDelay(1, TimeUnit.DAYS).build()
        // KEEP leaves a sync already enqueued under this name as it is, so calling this at every
        // launch does not push its next run back.
        WorkManager.getInstance(app).enqueueUniquePeriodicWork(PRO_STATUS_SYNC, ExistingPeriodicWorkPolicy.KEEP, sync)
        val updates = app.dependencies().billingClientProvider().purchaseFlow
        scope.launch {
            // mapNotNull drops failed updates; the collector also gets the scope for its own work.
            updates.mapNotNull { it.getOrNull() }.collect(PurchasesCollector(scope, this@AnalyticsInput))
        }
    }

    companion object {
        /**
         * The unique work name: renaming it leaves the sync queued under the old name.
         */
        const val PRO_STATUS_SYNC = "pro_status_sync"
    }
}
