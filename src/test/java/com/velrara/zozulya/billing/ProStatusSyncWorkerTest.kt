/*
 * Runs ProStatusSyncWorker once per test outside WorkManager, using the BillingClient testing
 * hooks, and reads the stored Pro flag afterwards. reset() sets Pro to true first, so each test
 * shows whether the worker cleared it or kept it. runWorker builds WorkerParameters with a direct
 * executor, creates the worker by class name and calls doWork under runBlocking. The tests fix the
 * mapping from billing state to result: no purchase or billing unavailable gives success with Pro
 * cleared, a transient service error gives retry, and only a purchased purchase sets Pro.
 */
package com.velrara.zozulya.billing

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.DefaultWorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.SerialExecutorImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.SerialExecutor
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import com.android.billingclient.api.BillingClient
import com.velrara.zozulya.App
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The Pro status sync worker against the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ProStatusSyncWorkerTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun reset() {
        BillingClient.Testing.reset()
        runBlocking { app.graph.storage().setProStatus(true) }
    }

    /**
     * Runs each task at once on the caller's thread, so the worker's plumbing needs no pool or
     * looper.
     */
    private val direct = Executor { it.run() }

    private val taskExecutor = object : TaskExecutor {
        override fun getMainThreadExecutor(): Executor = direct
        override fun getSerialTaskExecutor(): SerialExecutor = SerialExecutorImpl(direct)
    }

    private fun runWorker(): ListenableWorker.Result {
        // Passes a random id, empty input and tags, and the first attempt. The last two lambdas,
        // the progress and foreground updaters, return futures that are never completed.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            direct, Dispatchers.Default, taskExecutor, DefaultWorkerFactory,
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() })
        // Built by class name, as WorkManager builds the workers it runs.
        val worker = DefaultWorkerFactory.createWorkerWithDefaultFallback(app, ProStatusSyncWorker::class.java.name, params) as ProStatusSyncWorker
        return runBlocking { worker.doWork() }
    }

    private fun isPro() = runBlocking { app.graph.storage().proStatus.first() }

    @Test
    fun theAppKeepsTheSyncEnqueuedAndNoPurchasesClearsPro() {
        // The app enqueues the unique work under PRO_STATUS_SYNC at start-up. ENQUEUED shows the
        // work is waiting and has not run.
        val work = androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork(unnamed.AnalyticsInput.PRO_STATUS_SYNC).get()
        assertEquals(androidx.work.WorkInfo.State.ENQUEUED, work.single().state)
        // With no purchases added the sync succeeds and clears the Pro flag that reset() set.
        assertEquals(ListenableWorker.Result.success(), runWorker())
        assertFalse(isPro())
    }

    @Test
    fun billingUnavailableClearsProAndSucceeds() {
        BillingClient.Testing.setSetupResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
        assertEquals(ListenableWorker.Result.success(), runWorker())
        assertFalse(isPro())
    }

    @Test
    fun transientBillingErrorRetries() {
        BillingClient.Testing.setSetupResponseCode(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE)
        // SERVICE_UNAVAILABLE counts as passing, so the worker asks for a retry. The Pro flag is
        // not checked in this case.
        assertEquals(ListenableWorker.Result.retry(), runWorker())
    }

    @Test
    fun onlyPurchasedPurchasesCount() {
        // A pending purchase of pro must not grant Pro. The result of this first run is not
        // checked.
        BillingClient.Testing.addPurchase(BillingClient.ProductType.INAPP, BillingClient.Testing.newPendingPurchase("pro"))
        runWorker()
        assertFalse(isPro())
        BillingClient.Testing.addPurchase(BillingClient.ProductType.INAPP, BillingClient.Testing.newPurchase("pro"))
        // Once a purchased purchase of the same product is added, the run grants Pro.
        assertEquals(ListenableWorker.Result.success(), runWorker())
        assertTrue(isPro())
    }
}
