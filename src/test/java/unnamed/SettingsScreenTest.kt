package unnamed

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.os.Looper
import android.os.VibratorManager
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.DayOfWeek
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var app: App
    private lateinit var graph: AppGraph

    @Before
    fun setUp() {
        // Exact alarms are allowed unless a test turns them off before starting the activity.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        app = RuntimeEnvironment.getApplication() as App
        graph = app.graph
        graph.holdPromos()
    }

    private fun stored(): Preferences = runBlocking { graph.storage().dataStore.data.first() }

    /** The chime's alarms (the engagement notifications have theirs too). */
    private fun alarms() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        .filter { shadowOf(it.operation).savedIntent.component?.className == com.velrara.zozulya.beep.data.receiver.ExactTimeReceiver::class.java.name }

    /**
     * Null when none or more than one chime alarm is armed; the trigger time is read in the system
     * zone.
     */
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
        // The title must be on screen: the switch picked is the first whose vertical centre lies
        // within the title's row.
        val row = compose.onNodeWithText(title).fetchSemanticsNode().boundsInRoot
        val switches = compose.onAllNodes(isToggleable())
        val index = switches.fetchSemanticsNodes().indexOfFirst { node: SemanticsNode -> node.boundsInRoot.center.y in row.top..row.bottom }
        return switches[index]
    }

    /** Opens the time picker of [row], types [time] and confirms, or dismisses it. */
    private fun pickTime(row: String, time: LocalTime?) {
        // The click opens the picker; waiting for idle lets its dialog compose before its fields
        // are read.
        compose.onNodeWithText(row).performScrollTo().performClick()
        compose.waitForIdle()
        if (time == null) {
            compose.onNodeWithText("Cancel").performClick()
        } else {
            // The first text field takes the hour, the second the minute, each as two digits.
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performTextReplacement("%02d".format(time.hour))
            fields[1].performTextReplacement("%02d".format(time.minute))
            compose.onNodeWithText("OK").performClick()
        }
        compose.waitForIdle()
    }

    /** From the app's start, the screen shows each section with its value; its changes are stored and re-arm the chime. */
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
        // Chimes start off, so nothing is armed.
        assertNull(armedAt())

        // Chimes on: the chime is armed at the next hour and the screen says when.
        switchOf("Chimes").performClick()
        waitFor { armedAt() != null }
        assertEquals(true, stored()[ToggleSettings.BEEP_ENABLED])
        // Truncated to the minute: at 10:37 the chime is armed at 11:00.
        val now = LocalDateTime.now().withSecond(0).withNano(0)
        assertEquals(now.withMinute(0).plusHours(1), armedAt())
        waitFor { shows("Next chime at " + armedAt()!!.toLocalTime()) }

        // Every 20 minutes.
        compose.onNodeWithText("Every hour").performScrollTo().performClick()
        compose.onNodeWithText("Every 20 minutes").performClick()
        waitFor { stored()[IntervalSettings.INTERVAL] == 20 }
        // Next multiple of 20 minutes within the hour: at 10:37, (37 / 20 + 1) * 20 = 40 gives
        // 10:40; at 10:45 it gives 60, so 11:00.
        waitFor { armedAt() == now.withMinute(0).plusMinutes(((now.minute / 20) + 1) * 20L) }

        // Off and on again.
        switchOf("Chimes").performScrollTo().performClick()
        waitFor { alarms().isEmpty() }
        assertEquals(false, stored()[ToggleSettings.BEEP_ENABLED])
        switchOf("Chimes").performClick()
        waitFor { armedAt() != null }

        // Within the day-time window only, which begins in two minutes: the next chime is its begin.
        switchOf("Only between the begin and end time").performClick()
        waitFor { stored()[IntervalSettings.USE_DAY_TIME] == true }
        // The window begins two minutes from now, so its begin is the next chime.
        val begin = LocalTime.now().plusMinutes(2).withSecond(0).withNano(0)
        pickTime("Start chimes at", begin)
        // The begin time is stored as "HH:mm".
        waitFor { stored()[BeepSettingsRepository.BEGIN_TIME] == "%02d:%02d".format(begin.hour, begin.minute) }
        waitFor { armedAt()?.toLocalTime() == begin }

        // A picker dismissed changes nothing.
        val armed = armedAt()
        pickTime("End chimes at", null)
        compose.waitForIdle()
        // The end time stays unset; 22:00 on the screen is the default, not a stored value.
        assertNull(stored()[BeepSettingsRepository.END_TIME])
        assertEquals(armed, armedAt())

        // Only on the day after tomorrow: the chime moves to that day's begin.
        val day: DayOfWeek = LocalDateTime.now().plusDays(2).dayOfWeek
        compose.onNodeWithText(day.getDisplayName(TextStyle.SHORT, Locale.getDefault())).performScrollTo().performClick()
        // Days are stored as a set of DayOfWeek names.
        waitFor { stored()[RepeatDaySettings.DAYS] == setOf(day.name) }
        waitFor { armedAt()?.let { it.dayOfWeek == day && it.toLocalTime() == begin } == true }

        // The mute button mutes.
        assertFalse(runBlocking { graph.getMuteRepository().isMuted() })
        compose.onNodeWithText("Mute for 1 hour").performScrollTo().performClick()
        waitFor { runBlocking { graph.getMuteRepository().isMuted() } }
        waitFor { shows("Unmute") }
    }

    /** Without exact alarms chimes on opens their permission's page and arms nothing; back with them allowed, the chime is armed. */
    @Test
    fun permissionsAreAskedForAndTheChimeIsArmedOnceAllowed() {
        // Denied before the activity starts, so the first arming finds no exact alarm permission.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { shadowOf(activity).lastRequestedPermission != null }
        // The first start asks for the notification permission alone.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // Cleared so the request read below is the exact alarm page.
        shadowOf(activity).clearNextStartedActivities()
        waitFor { shows("Chimes") }
        switchOf("Chimes").performClick()
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, request.intent.action)
        assertEquals("package:" + app.packageName, request.intent.dataString)
        // The switch is stored on even though nothing could be armed.
        assertEquals(true, stored()[ToggleSettings.BEEP_ENABLED])
        assertNull(armedAt())

        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // The result is CANCELED; the chime is armed because the permission is now granted, not
        // because of the result code.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        waitFor { armedAt() != null }
        assertEquals(LocalDateTime.now().withSecond(0).withNano(0).withMinute(0).plusHours(1), armedAt())

        // The notification permission was asked on the first start only.
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { shows("Chimes") }
        assertNull(shadowOf(second).lastRequestedPermission)
    }

    /** The volume slider stores the volume and previews the chime at it through the chime's player; a voice picked is stored. */
    @Test
    fun volumeIsStoredAndPreviewedAndAVoicePickedIsStored() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // Every player created is collected, each reporting a 200 ms duration.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        ShadowTextToSpeech.addVoice(Voice("en-gb-test", Locale.UK, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, emptySet()))
        // Turned on before the start so the slider previews the chime.
        runBlocking { graph.themeRepository().setPlaySoundOnVolumeSlider(true) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The engine reports itself ready, as the system's does.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        waitFor { shows("Set the volume") }

        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performScrollTo()
            .performSemanticsAction(SemanticsActions.SetProgress) { it(0.3f) }
        waitFor { stored()[PlaybackSettings.VOLUME] == 0.3f }
        waitFor { players.any { it.leftVolume == 0.3f && it.state == ShadowMediaPlayer.State.STARTED } }
        // The preview time over, the slider's choice is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainViewModel.PREVIEW_MILLIS))
        waitFor { activity.viewState.value.volumeSettings.selections.isEmpty() }

        compose.onNodeWithText("Voice").performScrollTo().performClick()
        compose.onNodeWithText("en-gb-test").performClick()
        waitFor { stored()[VoiceSettings.VOICE] == "en-gb-test" }
    }

    /**
     * Settings the chime reads, from the screen: the alarm clock mode re-arms the chime as one; with vibration and the
     * announcement on, the spoken time plays announcement.ogg, then speaks, and its vibration starts; the Pro features a
     * free user turned on (vibration, Ship's bells) are put back by the reset at a start 25 hours later.
     */
    @Test
    fun settingsSwitchesReachTheChime() {
        val played = mutableListOf<String>()
        PlaybackTestSupport.recordPlayedSounds(app, played, 200)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { shows("Vibration") }
        switchOf("Chimes").performClick()
        // The default mode arms an alarm allowed while idle; the alarm clock mode arms one with
        // alarm clock info.
        waitFor { alarms().singleOrNull()?.isAllowWhileIdle == true }
        compose.onNodeWithText("Exact alarm").performScrollTo().performClick()
        compose.onNodeWithText("Alarm clock").performClick()
        waitFor { alarms().singleOrNull()?.alarmClockInfo != null }

        compose.onNodeWithText("Beep").performScrollTo().performClick()
        compose.onNodeWithText("Speak the time").performClick()
        for (title in listOf("Vibration", "Announcement before the spoken time")) {
            // Scrolled into view first, because switchOf matches the switch by the title's bounds.
            compose.onNodeWithText(title).performScrollTo()
            switchOf(title).performClick()
        }
        waitFor { stored()[PlaybackSettings.VIBRATION] == true && stored()[VoiceSettings.ANNOUNCEMENT] == true && shows("Speak the time") }
        val ready = mutableSetOf<TextToSpeech>()
        var playedBeforeSpeech: List<String>? = null
        PlaybackTestSupport.fireAlarm(app) {
            // each engine reports it is ready, as the system's TTS service does
            ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { if (ready.add(it)) shadowOf(it).onInitListener.onInit(TextToSpeech.SUCCESS) }
            val spoken = ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).lastSpokenText } != null
            // The sounds played are captured the first time speech appears, so only what came
            // before it is compared.
            if (spoken && playedBeforeSpeech == null) playedBeforeSpeech = played.toList()
            spoken
        }
        assertEquals(listOf("announcement.ogg"), playedBeforeSpeech)
        assertEquals(21, shadowOf(app.getSystemService(VibratorManager::class.java).defaultVibrator).pattern?.size)

        compose.onNodeWithText("Speak the time").performScrollTo().performClick()
        // Taken before the click, so the use recorded by the pick is at or after it.
        val picked = System.currentTimeMillis()
        compose.onNodeWithText("Ship's bell").performClick()
        // DataStore runs an edit's change in its caller's context, the screen's on the main thread: the edit recording
        // the use must end before this thread blocks on the store.
        waitFor { shows("Ship's bell") && runBlocking { graph.usageRepository().lastUsageTime.first() ?: 0 } >= picked }
        val usedAt = runBlocking { graph.usageRepository().lastUsageTime.first() }!!
        runBlocking {
            // The usage is placed 25 hours before the recorded use, as a start that much later
            // would find it.
            ProFeatureUsageTask(graph.usageRepository(), usedAt - TimeUnit.HOURS.toMillis(25), 2).invoke(this)
            // True when the reset put Pro features back.
            assertEquals(true, graph.resetProFeatures().await())
        }
        waitFor { shows("Beep") }
        // Vibration is off again and Ship's bell has given way to Beep.
        assertEquals(false, stored()[PlaybackSettings.VIBRATION])
    }

    /**
     * Polls for up to 10 s, idling the main looper each turn, and returns the first state that
     * passes; fails with the last state seen.
     */
    private fun MainViewModel.await(check: (UiState) -> Boolean): UiState {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            state.value?.takeIf(check)?.let { return it }
            Thread.sleep(10)
        }
        error("the view state did not follow the settings: ${state.value}")
    }

    /** The view state reads each value from the typed settings; a stored interval that is not a choice reads as every hour. */
    @Test
    fun viewStateFollowsTheSettings() = runBlocking {
        graph.beepSettingsRepository().setBeginTime(LocalTime.of(6, 30))
        (graph.daysOfWeek as ScheduleRepository).setDays(setOf(DayOfWeek.MONDAY, DayOfWeek.FRIDAY))
        // 15 is one of the choices, read as MIN_15.
        graph.beepSettingsRepository().setInterval(15)
        graph.themeRepository().setTheme(Theme.DARK)
        graph.themeRepository().setSoundChannel(SoundChannel.ALARM)
        graph.themeRepository().setKeepNotificationLonger(false)
        graph.getMuteRepository().muteUntil(System.currentTimeMillis() + 60_000)
        val viewState = MainViewModel(graph, graph.mainSettings())
        // Every write ends before the view model is built; waiting on the interval lets the state
        // catch up to them.
        val state = viewState.await { it.interval == Interval.MIN_15 }
        assertEquals(LocalTime.of(6, 30), state.beginTime)
        // No end time was stored, so the default 22:00 is read.
        assertEquals(LocalTime.of(22, 0), state.endTime)
        assertEquals(setOf(DayOfWeek.MONDAY, DayOfWeek.FRIDAY), state.days)
        assertEquals(Theme.DARK, state.theme)
        assertEquals(SoundChannel.ALARM, state.soundChannel)
        assertFalse(state.settings.keepNotificationLonger)
        // Chimes are off unless turned on.
        assertEquals(false, state.beepEnabled)
        assert(state.mutedUntil != null)

        graph.beepSettingsRepository().setInterval(7)
        // 7 minutes is not a choice and reads as every hour.
        assertEquals(Interval.MIN_60, viewState.await { it.interval != Interval.MIN_15 }.interval)
    }

    /** The next chime reads as its time within the next day, and with its weekday from a day ahead; none armed, no text. */
    @Test
    fun nextChimeTextHasTwoForms() = runBlocking {
        // The store's file is written before the view state first reads it (DataStore 1.1 lets a first read race the first write).
        graph.nextTimeRepository().setNextTime(null)
        val viewState = MainViewModel(graph, graph.mainSettings())
        viewState.await { true }
        // Two hours ahead is within the next day, so the text is the time alone, such as "14:05".
        val soon = LocalDateTime.now().plusHours(2).withSecond(0).withNano(0)
        graph.nextTimeRepository().setNextTime(soon.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
        val hhmm = "%02d:%02d".format(soon.hour, soon.minute)
        assertEquals(hhmm, viewState.await { it.nextBeep != null }.nextBeep)

        // Three days ahead adds the short weekday, such as "Fri 14:05"; the time of day is
        // unchanged.
        val later = soon.plusDays(3)
        graph.nextTimeRepository().setNextTime(later.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
        val day = later.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault())
        assertEquals("$day $hhmm", viewState.await { it.nextBeep != hhmm }.nextBeep)

        graph.nextTimeRepository().setNextTime(null)
        assertNull(viewState.await { it.nextBeep == null }.nextBeep)
    }
}
