package unnamed

import android.os.Looper
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.datastore.preferences.core.edit
import com.android.billingclient.api.BillingClient
import com.velrara.zozulya.App
import com.velrara.zozulya.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The paywall, from the Nth launch and from the settings screen, over the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val graph get() = (RuntimeEnvironment.getApplication() as App).graph

    @Before
    fun reset() {
        BillingClient.Testing.reset()
        // No promo may cover the paywall or the settings screen.
        graph.holdPromos()
    }

    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) {
        // Idles the main looper on every poll so posted work reaches the screen before the
        // condition is read.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    private val title = "START LIKE A PRO"

    /** The 3rd launch opens Get Pro with the plans on sale; the other plan's price shows; buying leaves the app free; close goes to the settings. */
    @Test
    fun paywallOnTheThirdLaunchSellsTheChosenPlanAndClosesToTheSettings() {
        BillingClient.Testing.addProduct("pro", BillingClient.ProductType.INAPP, "Pro", "€1.99")
        BillingClient.Testing.addProduct("pro_plus", BillingClient.ProductType.INAPP, "Pro Plus", "€4.99")
        // Two launches already counted in the app's store.
        runBlocking { graph.storage().dataStore.edit { it[StatusOwner.COUNT_KEY] = 2 } }

        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { count(title) == 1 }
        for (feature in listOf("Choose the interval", "Set the volume", "Speak the time aloud", "More sounds", "No ads", "✨ Unlock all features")) {
            assertEquals(feature, 1, count(feature))
        }
        // The first plan is chosen: its price under the features and in the picker.
        waitFor { count("€1.99") == 2 }
        assertEquals(1, count("€4.99"))

        // Choosing the other plan moves the doubled price to €4.99.
        compose.onNodeWithText("Pro Plus").performClick()
        waitFor { count("€4.99") == 2 }
        assertEquals(1, count("€1.99"))

        // The stand-in ends the purchase flow unpaid: the app stays free and the paywall stays as it was.
        compose.onNodeWithText("Get Pro").performScrollTo().assertIsEnabled().performClick()
        compose.waitForIdle()
        // Lets the purchase flow's callbacks run before Pro and the screen are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(runBlocking { graph.storage().proStatus.first() })
        assertTrue(BillingClient.Testing.ownedPurchases().isEmpty())
        assertEquals(1, count(title))

        // Close leads to the settings screen, whose "Chimes" shows it has opened.
        compose.onNodeWithContentDescription("Close").performScrollTo().performClick()
        waitFor { count("Chimes") == 1 }
        assertEquals(0, count(title))
    }

    /** The settings screen's Get Pro opens the paywall; with nothing on sale there is no price: a spinner, and buying is off. */
    @Test
    fun paywallFromTheSettingsShowsASpinnerWithoutAPrice() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { count("Chimes") == 1 }
        compose.onNodeWithText("Get Pro").performClick()
        waitFor { count(title) == 1 }
        // With no product on sale an indeterminate spinner stands in for the price.
        assertEquals(1, compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().size)
        compose.onNodeWithText("Get Pro").performScrollTo().assertIsNotEnabled()
    }
}
