/*
 * Follows a chime from the alarm to the sound. PlaybackTestSupport fires the alarm and records the
 * names of played sounds into played, so each mode's sequence, vibration pattern and beep_fired
 * count can be checked. Settings are written through the graph's repositories before each alarm,
 * which lets one test switch modes between alarms. The spoken-time tests drive the shadow
 * TextToSpeech by hand and report a successful init once an engine exists. tearDown restores the
 * default time zone and resets Robolectric's DataSource.
 */
package com.velrara.zozulya.beep.data.service

import android.os.Looper
import android.os.VibratorManager
import android.speech.tts.TextToSpeech
import com.google.firebase.analytics.FirebaseAnalytics
import com.velrara.zozulya.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.util.DataSource
import unnamed.AppGraph
import unnamed.PlaybackTestSupport
import unnamed.BeepMode
import unnamed.SoundChannel
import unnamed.VibrationMode
import unnamed.VibrationPattern
import java.time.Duration
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import java.util.TimeZone

/**
 * From the alarm's broadcast to the sound: ExactTimeReceiver starts SoundPlaybackService, whose
 * coordinator plays the chosen mode through the container's players.
 */
@RunWith(RobolectricTestRunner::class)
class ChimePlaybackTest {
    private lateinit var app: App
    private lateinit var graph: AppGraph
    private val played = mutableListOf<String>()
    /**
     * Captured when the test instance is built, so tearDown can put the default zone back.
     */
    private val savedZone: TimeZone = TimeZone.getDefault()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as App
        graph = app.graph
        FirebaseAnalytics.Testing.clear()
        PlaybackTestSupport.recordPlayedSounds(app, played, 200)
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(savedZone)
        DataSource.reset()
    }

    private fun fireAlarm(done: () -> Boolean) = PlaybackTestSupport.fireAlarm(app, done)

    private fun beepFired() = FirebaseAnalytics.Testing.events("beep_fired")

    /**
     * A getter, so each read fetches the current shadow vibrator.
     */
    private val vibrator
        get() = shadowOf(app.getSystemService(VibratorManager::class.java).defaultVibrator)

    /**
     * runBlocking makes both writes finish before the alarm fires.
     */
    private fun prepare(mode: BeepMode, vibrate: Boolean) = runBlocking {
        graph.beepModePreferences().setBeepMode(mode)
        graph.vibrationRepository().setMode(if (vibrate) VibrationMode.ENABLED else VibrationMode.DISABLED)
    }

    @Test
    fun alarmPlaysTheChosenModeWithItsVibrationAndReportsBeepFired() {
        PlaybackTestSupport.setClock(14, 40)
        prepare(BeepMode.SHIP_BELL, true)
        // Waits for at least three sounds, then the exact list is compared.
        fireAlarm { played.size >= 3 }
        // 14:40 is the second half hour of the 12-16 watch's third hour: five bells, two pairs and one.
        assertEquals(listOf("ship_bell_2.ogg", "ship_bell_2.ogg", "ship_bell_1.ogg"), played)
        // contentEquals compares the two LongArrays element by element against the vibrator's last
        // pattern.
        assertTrue(VibrationPattern.pulses(1, 300, 300).timings.contentEquals(vibrator.pattern))
        // the event reached the analytics service, as a played chime
        assertEquals(1, beepFired().size)

        // Clearing played keeps each list to its own alarm. beepFired is never cleared, so it
        // counts up to 4 over the four alarms.
        played.clear()
        prepare(BeepMode.BIG_BEN, true)
        fireAlarm { played.size >= 1 }
        assertEquals(listOf("big-ben-2.ogg"), played) // the half hour
        assertTrue(VibrationPattern.BigBen2.timings.contentEquals(vibrator.pattern))

        played.clear()
        prepare(BeepMode.LA_CHIESA, false)
        fireAlarm { played.size >= 3 }
        // half past two: two strokes, then the half-hour bell
        assertEquals(listOf("La_chiesa_uno.ogg", "La_chiesa_uno.ogg", "La_chiesa_mezza.ogg"), played)

        played.clear()
        prepare(BeepMode.BEEP, false)
        fireAlarm { played.size >= 1 }
        assertEquals(listOf("raw/cuckoo_clock"), played) // the default ringtone
        assertEquals(4, beepFired().size)
    }

    @Test
    fun spokenTimeModeSpeaksTheTime() {
        PlaybackTestSupport.setClock(9, 15)
        prepare(BeepMode.SPEAK_TIME, false)
        var initDone = false
        fireAlarm {
            val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
            if (tts != null && !initDone) {
                // the engine reports it is ready, as the system's TTS service does
                initDone = true
                // The initDone flag makes sure the init is reported only once. After that the loop
                // just waits for speech.
                shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
            }
            tts != null && shadowOf(tts).lastSpokenText != null
        }
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The expected text is the time in the default locale's short style, for example "9:15 AM"
        // in US English.
        val expected = LocalTime.of(9, 15).format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(Locale.getDefault()))
        assertEquals(expected, tts.lastSpokenText)
        // Speaking the time plays no sound files.
        assertTrue(played.isEmpty())
    }

    /** Stopping the container's player while the announcement plays ends the spoken time; nothing is said after it. */
    @Test
    fun stopDuringTheAnnouncementEndsTheSpokenTime() {
        prepare(BeepMode.SPEAK_TIME, false)
        runBlocking { graph.voiceRepository().setAnnouncement(true) }
        val player = graph.soundOutput()
        // play runs in its own coroutine on the main dispatcher, so the test can check afterwards
        // that stop cancelled it.
        val playing = CoroutineScope(Dispatchers.Main).launch { player.play(1f, false, false, SoundChannel.ALARM) }
        // the clock stays still, so the announcement is still playing when it is stopped
        val deadline = System.currentTimeMillis() + 15_000
        // Each pass reports a TTS init and idles the main looper, until the announcement file has
        // played.
        while ("announcement.ogg" !in played && System.currentTimeMillis() < deadline) {
            ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).onInitListener.onInit(TextToSpeech.SUCCESS) }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(listOf("announcement.ogg"), played)
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Stops while the announcement is playing. Idling two seconds of shadow time then lets the
        // cancellation and any queued speech run.
        player.stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(playing.isCancelled)
        // Nothing was spoken.
        assertEquals(null, tts.lastSpokenText)
    }
}
