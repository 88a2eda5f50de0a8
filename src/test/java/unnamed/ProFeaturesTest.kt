/*
 * Drives the app's Pro-trial logic through its dependency graph under Robolectric. Each test
 * records Pro-feature uses a chosen number of hours back, then asks the reset check, the countdown
 * flow, the reset itself or the startup navigator what it decides. Uses recorded earlier in a test
 * stay in storage, so the assertions within one test depend on their order. The Pro status is
 * switched through the graph's storage to compare the answers for free and Pro users.
 */
package unnamed

import com.google.firebase.analytics.FirebaseAnalytics
import com.velrara.zozulya.App
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The Pro trial (the rule, the countdown and the reset) and the Get Pro launches. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ProFeaturesTest {
    /**
     * A getter, not a stored value: each access reads the graph from the application Robolectric
     * provides for the running test.
     */
    private val graph get() = (RuntimeEnvironment.getApplication() as App).graph

    /** Records a Pro-feature use [hoursAgo] hours back, then asks whether the features are reset. */
    private fun shouldResetAfterUse(hoursAgo: Long): Boolean = runBlocking {
        // For example, hoursAgo 24 gives the current time minus 86,400,000 ms.
        val usedAt = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hoursAgo)
        ProFeatureUsageTask(graph.usageRepository(), usedAt, 2).invoke(this)
        // The answer is cast to Boolean, so any other result type fails the test with a
        // ClassCastException.
        ResetCheckTask(graph.proResetChecker(), null).invoke(this) as Boolean
    }

    @Test
    fun proFeaturesResetOnlyForFreeUsersAfterTheResetHours() {
        // With no use recorded yet, there is nothing to reset.
        assertEquals(false, runBlocking { ResetCheckTask(graph.proResetChecker(), null).invoke(this) })
        // 23 hours gives false and 24 gives true, so a free user's reset is due from 24 hours
        // after a use.
        assertEquals(false, shouldResetAfterUse(23))
        assertEquals(true, shouldResetAfterUse(24))
        runBlocking { graph.storage().setProStatus(true) }
        // Once the user is Pro, even a 48-hour-old use does not trigger the reset.
        assertEquals(false, shouldResetAfterUse(48))
    }

    @Test
    fun countdownShowsTheSecondsLeftUntilTheReset() {
        // Each call to countdown gives a fresh flow, and only its first value is read.
        val countdown = graph.observeProFeaturesResetTime()
        assertNull(runBlocking { countdown().first() })
        shouldResetAfterUse(20)
        val left = runBlocking { countdown().first() }!!
        // A use 20 hours back leaves 4 hours, which is 14,400 seconds; the range also accepts
        // 14,340 to cover the time spent between recording the use and reading the countdown.
        assertTrue(left in TimeUnit.HOURS.toSeconds(4) - 60..TimeUnit.HOURS.toSeconds(4))
        shouldResetAfterUse(30)
        // A use 30 hours back is already past the reset time, so there is no countdown.
        assertNull(runBlocking { countdown().first() })
    }

    @Test
    fun theResetPutsTheProSettingsBackForAFreeUserAfterTheResetHours() {
        // Recorded analytics events are cleared so that the deactivation events checked below come
        // only from this test.
        FirebaseAnalytics.Testing.clear()
        runBlocking {
            graph.beepModePreferences().setBeepMode(BeepMode.SHIP_BELL)
            graph.vibrationRepository().setMode(VibrationMode.ENABLED)
        }
        fun resetAfterUse(hoursAgo: Long): Any? {
            shouldResetAfterUse(hoursAgo)
            return runBlocking { graph.resetProFeatures().await() }
        }
        fun settings() = runBlocking { graph.beepModePreferences().currentMode() to graph.vibrationRepository().readMode() }
        val chosen = BeepMode.SHIP_BELL to VibrationMode.ENABLED

        // Under 24 hours, and for a Pro user, the reset returns false and leaves the chosen
        // settings as they were.
        assertEquals(false, resetAfterUse(23))
        assertEquals(chosen, settings())
        runBlocking { graph.storage().setProStatus(true) }
        assertEquals(false, resetAfterUse(48))
        assertEquals(chosen, settings())
        assertTrue(FirebaseAnalytics.Testing.events("premium_feature_deactivated").isEmpty())

        runBlocking { graph.storage().setProStatus(false) }
        // A free user past 24 hours is reset: both settings go back to their defaults, and one
        // deactivation event is logged for each setting that was put back.
        assertEquals(true, resetAfterUse(48))
        assertEquals(BeepMode.BEEP to VibrationMode.DISABLED, settings())
        assertEquals(
            listOf("mode: SHIP_BELL", "vibration: ENABLED"),
            FirebaseAnalytics.Testing.events("premium_feature_deactivated").map { it.params.getString("details") }
        )
    }

    @Test
    fun getProOpensOnTheConfiguredLaunchesOfAFreeUser() {
        val navigator = graph.startupNavigator()
        // Each call collects the navigator's first screen and counts as one launch.
        fun launch() = runBlocking { flow<StartupScreen> { navigator(this) }.first() }
        // Launches 1-3 as Pro (3 would open Get Pro), then 4-10 as a free user (10 opens it).
        runBlocking { graph.storage().setProStatus(true) }
        assertEquals(List(3) { StartupScreen.MAIN }, List(3) { launch() })
        runBlocking { graph.storage().setProStatus(false) }
        // The seventh launch here is the tenth overall, and it is the first to open Get Pro.
        assertEquals(List(6) { StartupScreen.MAIN } + StartupScreen.GET_PRO, List(7) { launch() })
    }
}
