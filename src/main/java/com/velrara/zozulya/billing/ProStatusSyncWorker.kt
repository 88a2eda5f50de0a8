package com.velrara.zozulya.billing

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import co.touchlab.kermit.Logger
import com.android.billingclient.api.Purchase
import com.velrara.zozulya.App
import unnamed.BillingError
import unnamed.BillingResponseCode
import unnamed.PurchaseVerifier
import unnamed.ServiceRegistry

/**
 * A background worker that synchronizes the "Pro" status with the purchases
 * reported by the billing service.
 */
class ProStatusSyncWorker(context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {
    /**
     * Worker that sets the stored Pro status from billing purchases.
     */
    private val logger = Logger(Logger.config, "ProStatusSyncWorker")

    companion object {}

    /**
     * Executes the synchronization logic.
     *
     * Process:
     * 1. Queries both purchase lists from the billing manager.
     * 2. Keeps purchased entries and checks whether any of them verifies.
     * 3. Stores the resulting status.
     *
     * @return [Result.retry] on transient billing errors.
     * @return [Result.success] once the local status is synchronized.
     * @return [Result.failure] on unexpected errors or if the application is not an [App].
     */
    override suspend fun doWork(): Result {
        // Without App there is no dependency graph to read from, so the work fails permanently
        // instead of retrying.
        val app = applicationContext as? App
        if (app == null) {
            logger.e("Application does not provide ProStatusSyncDependencies")
            return Result.failure()
        }

        val dependencies = app.dependencies()

        // Purchases from history and the active query may include the same purchase twice; that
        // only repeats verification and never changes the result.
        return try {
            // Fetch both purchase history and active purchases
            val purchases = dependencies.billingManager.queryPurchaseHistory().getOrThrow()
                .plus(dependencies.billingManager.queryActivePurchases().getOrThrow())

            val activePurchases = purchases
                .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }

            // Pro is granted as soon as one purchased entry verifies; verification failures count as "not verified"
            val hasPro = activePurchases.any { purchase ->
                runCatching {
                    // Look up the shared verifier, registering it on first use
                    val key = "com.velrara.zozulya.billing.PurchaseVerifier"
                    val registry = dependencies.registry
                    // Lock-free fast path; the synchronized block re-reads the map so two workers
                    // cannot both register a verifier.
                    val cached = registry.instances[key]
                    val verifier = if (cached == null) {
                        synchronized(registry.instances) {
                            val instance = registry.instances[key]
                                ?: PurchaseVerifier().also { registry.instances[key] = it }
                            ServiceRegistry.unwrap(instance)
                        }
                    } else {
                        ServiceRegistry.unwrap(cached)
                    } as PurchaseVerifier
                    verifier.verify(purchase)
                }.getOrElse { false }
            }

            dependencies.storage().setProStatus(hasPro)

            Result.success()
        } catch (e: BillingError) {
            when (e.responseCode) {
                // An unavailable billing service is treated as final: Pro is cleared and the work
                // succeeds so it is not retried.
                BillingResponseCode.BILLING_UNAVAILABLE -> {
                    logger.w("Billing unavailable on this device. Setting pro status to false.")
                    dependencies.storage().setProStatus(false)
                    Result.success()
                }
                else -> {
                    // Treat as transient error
                    logger.e("Transient billing error. Retrying later.", e)
                    Result.retry()
                }
            }
        } catch (e: Exception) {
            logger.e("Unexpected error during pro status sync", e)
            Result.failure()
        }
    }
}
