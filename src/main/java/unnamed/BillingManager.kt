/*
 * Keeps one BillingClient for the app and republishes its purchase updates as a shared flow.
 * getOrCreateClient builds, caches and starts the client on first use. setupListener records any
 * setup failure. awaitReadyClient runs under a mutex, throws that failure or rejects a client that
 * is not ready, and connect runs it on a single-thread dispatcher and wraps errors in Result.
 * Purchase callbacks arrive in onPurchasesUpdated and go to purchaseFlow.
 */
package unnamed

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.velrara.zozulya.App
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Управление подключением к Google Play Billing и потоком событий о покупках.
 */
class BillingManager(private val app: App) : PurchasesUpdatedListener {
    /**
     * The built client accepts pending one-time purchases, reconnects to the service on its own
     * and reports purchases to the given listener.
     */
    private val clientFactory: (Context, PurchasesUpdatedListener) -> BillingClient = { context, listener ->
        BillingClient.newBuilder(context)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .setListener(listener)
            .enableAutoServiceReconnection()
            .build()
    }
    /**
     * A single dedicated thread, so the work connect dispatches runs one call at a time.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * The BackoffConfig is built only on the first access to value.
     */
    val retryPolicy = lazy { BackoffConfig() }
    private val mutex = Mutex()
    @Volatile private var cachedClient: BillingClient? = null

    /**
     * Под мьютексом возвращает billing-клиент; если он не готов (`isReady`),
     * бросает `IllegalArgumentException`.
     */
    suspend fun awaitReadyClient(): BillingClient = mutex.withLock {
        // startConnection completes asynchronously, so a call made before setup has answered fails
        // the isReady check and must be repeated later.
        getOrCreateClient().also { client ->
            setupFailure?.let { throw it }
            require(client.isReady) {
                "BillingClient is not ready"
            }
        }
    }

    /**
     * Получает готовый клиент на отдельном потоке; ошибки, кроме отмены,
     * возвращаются как `Result.failure`.
     */
    suspend fun connect(): Result<BillingClient> =
        try {
            Result.success(withContext(dispatcher) { awaitReadyClient() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Has no lock of its own and relies on the mutex in awaitReadyClient so the client is created
     * only once.
     */
    private fun getOrCreateClient(): BillingClient = cachedClient
        ?: clientFactory(app.applicationContext, this).also { fresh ->
            cachedClient = fresh
            fresh.startConnection(setupListener)
        }

    /** The failure the connection's setup answered with, if it did not answer OK. */
    @Volatile private var setupFailure: Throwable? = null

    private val setupListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(result: BillingResult) {
            // Stays null when setup answers OK; otherwise every later awaitReadyClient call throws
            // the stored failure.
            setupFailure = result.failureOrNull()
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    /**
     * With replay 1, new collectors get the latest result; past 64 buffered events the oldest are
     * dropped, so tryEmit does not fail.
     */
    private val purchaseEvents = MutableSharedFlow<Result<List<Purchase>>>(
        replay = 1,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val purchaseFlow: SharedFlow<Result<List<Purchase>>> = purchaseEvents.asSharedFlow()

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // A null list becomes a failure taken from the billing result, or an IllegalStateException
        // when that result carries none.
        val payload: Result<List<Purchase>> = if (purchases != null) {
            Result.success(purchases)
        } else {
            Result.failure(
                result.failureOrNull()
                    ?: IllegalStateException("BillingResult was successful but value is null")
            )
        }
        purchaseEvents.tryEmit(payload)
    }
}
