/*
 * Exercises the app's billing manager against the billing library's test hooks, then reads the
 * stored Pro status to see the outcome. buyPro adds a product, checks that the query returns it
 * unchanged, launches its purchase flow from a bare activity and then polls for Pro. Whether Pro
 * is granted depends on whether a purchase was approved before the flow was launched. The @Before
 * hook resets the library's test state so products and purchases from one test don't reach the
 * next.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.velrara.zozulya.App
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Buying Pro through the app's billing manager; Play is the stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ProPurchaseTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun reset() = BillingClient.Testing.reset()

    /**
     * This reads only the first value of the proStatus flow, which is the status stored at the
     * moment of the call.
     */
    private fun isPro() = runBlocking { app.graph.storage().proStatus.first() }

    /** Puts Pro on sale, launches its purchase flow and lets the outcome arrive; true once Pro is granted. */
    private fun buyPro(): Boolean {
        val billing = app.graph.billingManager
        // The details returned here are compared with what the manager's query finds, so the
        // manager must pass them through unchanged.
        val details = BillingClient.Testing.addProduct("pro", BillingClient.ProductType.INAPP, "Pro", "1.99")
        val found = runBlocking { billing.queryProductDetails(listOf("pro"), BillingClient.ProductType.INAPP) }.getOrThrow()
        assertEquals(listOf(details), found)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val launched = runBlocking { billing.launchPurchaseFlow(found[0], activity) }.getOrThrow()
        assertEquals(BillingClient.BillingResponseCode.OK, launched.responseCode)
        // Runs the callbacks that the launch posted to the main looper, which is where the
        // purchase outcome is delivered.
        shadowOf(Looper.getMainLooper()).idle()
        // Polls up to 100 times at 20 ms each, which is about two seconds, and returns true as
        // soon as Pro is stored.
        repeat(100) { if (isPro()) return true; Thread.sleep(20) }
        return false
    }

    @Test
    fun launchedPurchaseFlowLeavesTheAppFree() {
        assertFalse(buyPro())
        assertTrue(BillingClient.Testing.ownedPurchases().isEmpty())
    }

    @Test
    fun purchaseFromPlayIsAcknowledgedAndGrantsPro() {
        // Approving a purchase before buyPro makes the flow report it; the test then expects it to
        // be acknowledged and Pro to be granted.
        BillingClient.Testing.approveNextPurchase(BillingClient.Testing.newPurchase("pro"))
        assertTrue(buyPro())
        assertTrue(BillingClient.Testing.ownedPurchases().single().isAcknowledged)
    }

    @Test
    fun purchaseNotOwnedByTheAccountIsNotProcessed() {
        // A purchase that Play never reported (not in the account) cannot be acknowledged nor finalised.
        val result = runBlocking { app.graph.billingManager.processPurchase(BillingClient.Testing.newPurchase("pro")) }
        // The call still succeeds (getOrThrow would throw otherwise) but reports false, and Pro
        // stays off.
        assertFalse(result.getOrThrow())
        assertFalse(isPro())
    }
}
