package unnamed

import android.app.AlarmManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.Preferences
import com.velrara.zozulya.App
import com.velrara.zozulya.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var app: App
    private lateinit var graph: AppGraph

    @Before
    fun setUp() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        app = RuntimeEnvironment.getApplication() as App
        graph = app.graph
    }

    private fun stored(): Preferences = runBlocking { graph.storage().dataStore.data.first() }

    private fun alarms() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    private fun armedAt(): LocalDateTime? = alarms().singleOrNull()?.let {
        LocalDateTime.ofInstant(Instant.ofEpochMilli(it.triggerAtTime), ZoneId.systemDefault())
    }

    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** The switch on the row of [title]. */
    private fun switchOf(title: String): SemanticsNodeInteraction {
        val row = compose.onNodeWithText(title).fetchSemanticsNode().boundsInRoot
        val switches = compose.onAllNodes(isToggleable())
        val index = switches.fetchSemanticsNodes().indexOfFirst { node: SemanticsNode -> node.boundsInRoot.center.y in row.top..row.bottom }
        return switches[index]
    }

    /** Opens the time picker of [row], types [time] and confirms, or dismisses it. */
    private fun pickTime(row: String, time: LocalTime?) {
        compose.onNodeWithText(row).performScrollTo().performClick()
        compose.waitForIdle()
        if (time == null) {
            compose.onNodeWithText("Cancel").performClick()
        } else {
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performTextReplacement("%02d".format(time.hour))
            fields[1].performTextReplacement("%02d".format(time.minute))
            compose.onNodeWithText("OK").performClick()
        }
        compose.waitForIdle()
    }

    /** J17: from the app's start, the screen shows each section with its value; its changes are stored and re-arm the chime. */
    @Test
    fun settingsScreenShowsTheSettingsAndItsChangesReArmTheChime() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { shows("Chimes") }
        for (text in listOf(
            "Start chimes at", "08:00", "End chimes at", "22:00", "Days of the week", "Every hour", "Beep", "Play on", "Music",
            "Keep the notification longer", "Play sound when moving the volume slider", "Theme", "System default", "Dynamic colors",
            "Temporary mute", "Mute for 1 hour", "Turn off battery optimization",
        )) {
            assert(shows(text)) { "the screen shows $text" }
        }
        assertNull(armedAt())

        // Chimes on: the chime is armed at the next hour and the screen says when.
        switchOf("Chimes").performClick()
        waitFor { armedAt() != null }
        assertEquals(true, stored()[ToggleSettings.ENABLED])
        val now = LocalDateTime.now().withSecond(0).withNano(0)
        assertEquals(now.withMinute(0).plusHours(1), armedAt())
        waitFor { shows("Next chime at " + armedAt()!!.toLocalTime()) }

        // Every 20 minutes.
        compose.onNodeWithText("Every hour").performScrollTo().performClick()
        compose.onNodeWithText("Every 20 minutes").performClick()
        waitFor { stored()[IntervalSettings.INTERVAL] == 20 }
        waitFor { armedAt() == now.withMinute(0).plusMinutes(((now.minute / 20) + 1) * 20L) }

        // Off and on again.
        switchOf("Chimes").performScrollTo().performClick()
        waitFor { alarms().isEmpty() }
        assertEquals(false, stored()[ToggleSettings.ENABLED])
        switchOf("Chimes").performClick()
        waitFor { armedAt() != null }

        // Within the day-time window only, which begins in two minutes: the next chime is its begin.
        switchOf("Only between the begin and end time").performClick()
        waitFor { stored()[IntervalSettings.ENABLED] == true }
        val begin = LocalTime.now().plusMinutes(2).withSecond(0).withNano(0)
        pickTime("Start chimes at", begin)
        waitFor { stored()[QuietHoursSettings.BEGIN_TIME] == "%02d:%02d".format(begin.hour, begin.minute) }
        waitFor { armedAt()?.toLocalTime() == begin }

        // A picker dismissed changes nothing.
        val armed = armedAt()
        pickTime("End chimes at", null)
        compose.waitForIdle()
        assertNull(stored()[QuietHoursSettings.END_TIME])
        assertEquals(armed, armedAt())

        // Only on the day after tomorrow: the chime moves to that day's begin.
        val day: DayOfWeek = LocalDateTime.now().plusDays(2).dayOfWeek
        compose.onNodeWithText(day.getDisplayName(TextStyle.SHORT, Locale.getDefault())).performScrollTo().performClick()
        waitFor { stored()[RepeatDaySettings.DAYS] == setOf(day.name) }
        waitFor { armedAt()?.let { it.dayOfWeek == day && it.toLocalTime() == begin } == true }

        // The mute button mutes.
        assertFalse(runBlocking { graph.getMuteRepository().isMuted() })
        compose.onNodeWithText("Mute for 1 hour").performScrollTo().performClick()
        waitFor { runBlocking { graph.getMuteRepository().isMuted() } }
        waitFor { shows("Unmute") }
    }
}
