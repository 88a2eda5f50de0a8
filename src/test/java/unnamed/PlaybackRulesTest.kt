/*
 * Checks which sounds the chime player plays for a given mode and clock time, and when
 * PlaySoundTask plays nothing. recordPlayedSounds collects the played sound names into played,
 * which each helper clears before a run and copies after it. Playback starts on Dispatchers.Main.
 * runOnMain advances the main looper in 50 ms steps until the job ends, so the sounds play out in
 * looper time. tearDown restores the saved default zone and resets DataSource, so the next test
 * starts from neither.
 */
package unnamed

import android.media.AudioManager
import android.os.Looper
import com.google.firebase.analytics.FirebaseAnalytics
import com.velrara.zozulya.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.util.TimeZone

/** The playback rules: the bell count, the chime file by the time, and when a chime is skipped. */
@RunWith(RobolectricTestRunner::class)
class PlaybackRulesTest {
    private lateinit var app: App
    private lateinit var graph: AppGraph
    private val played = mutableListOf<String>()
    /**
     * Captured when the test instance is built, before setClock can change the zone, so tearDown
     * can put it back.
     */
    private val savedZone: TimeZone = TimeZone.getDefault()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as App
        graph = app.graph
        FirebaseAnalytics.Testing.clear()
        PlaybackTestSupport.recordPlayedSounds(app, played, 100)
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(savedZone)
        DataSource.reset()
    }

    /** Runs [block] on the main thread as the playback service does, until it ends. */
    private fun runOnMain(block: suspend () -> Unit) {
        // launch on Main only queues the block, which runs as the loop idles the looper.
        val job = CoroutineScope(Dispatchers.Main).launch { block() }
        val deadline = System.currentTimeMillis() + 10_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(2)
        }
        // After 10 s of real time an unfinished job fails here instead of hanging.
        assertTrue("playback did not end", job.isCompleted)
    }

    /** Plays the chime of [mode] at [hour]:[minute] through the container's player; returns the sounds. */
    private fun chimeAt(mode: BeepMode, hour: Int, minute: Int, preview: Boolean = false): List<String> {
        // play() takes no mode, so the mode is stored first.
        runBlocking { graph.beepModePreferences().setBeepMode(mode) }
        PlaybackTestSupport.setClock(hour, minute)
        played.clear()
        // Volume 1f and the ALARM channel are fixed. preview is the only argument the tests vary.
        runOnMain { graph.soundOutput().play(1f, false, preview, SoundChannel.ALARM) }
        return played.toList()
    }

    @Test
    fun shipsBellsRingOneStrokePerHalfHourOfTheWatch() {
        // The count is for the last full or half hour passed. 0:40 falls back to 0:30, one stroke.
        // 3:45 falls back to 3:30, seven. 0:10 and 4:20 fall back to 0:00 and 4:00, which close a
        // watch with eight.
        val cases = mapOf(
            (0 to 10) to 8, (0 to 40) to 1, (1 to 5) to 2, (3 to 45) to 7, (4 to 20) to 8, (22 to 35) to 5,
        )
        for ((time, bells) in cases) {
            val sounds = chimeAt(BeepMode.SHIP_BELL, time.first, time.second)
            // ship_bell_2 counts as two strokes and ship_bell_1 as one. Any other sound adds 100,
            // so a stray file cannot pass unnoticed.
            val strokes = sounds.sumOf { if (it == "ship_bell_2.ogg") 2L else if (it == "ship_bell_1.ogg") 1L else 100L }
            assertEquals("at $time", bells.toLong(), strokes)
        }
    }

    @Test
    fun bigBenAndChurchBellsFollowTheClock() {
        // 10:05 plays file 4, 10:20 plays file 1 and 10:50 plays file 3.
        assertEquals(listOf("big-ben-4.ogg"), chimeAt(BeepMode.BIG_BEN, 10, 5))
        assertEquals(listOf("big-ben-1.ogg"), chimeAt(BeepMode.BIG_BEN, 10, 20))
        assertEquals(listOf("big-ben-3.ogg"), chimeAt(BeepMode.BIG_BEN, 10, 50))
        // the full hour: (hour - 1) strokes, then the last one; midnight counts as twelve
        assertEquals(listOf("La_chiesa_uno.ogg", "La_chiesa_uno.ogg", "La_chiesa_Ultimo.ogg"), chimeAt(BeepMode.LA_CHIESA, 15, 10))
        assertEquals(List(11) { "La_chiesa_uno.ogg" } + "La_chiesa_Ultimo.ogg", chimeAt(BeepMode.LA_CHIESA, 0, 10))
        // a preview rings as at one o'clock
        assertEquals(listOf("La_chiesa_Ultimo.ogg"), chimeAt(BeepMode.LA_CHIESA, 15, 10, preview = true))
    }

    private fun playSoundTask(): List<String> {
        played.clear()
        // PlaySoundTask gets the test's coroutineScope, so runOnMain waits for everything the task
        // starts.
        runOnMain { coroutineScope { PlaySoundTask(graph.beepPlayer(), false).invoke(this) } }
        return played.toList()
    }

    /**
     * Reads the skipped parameter of the latest beep_fired event. Each playSoundTask run is
     * expected to log one.
     */
    private fun lastBeepFiredSkipped() = FirebaseAnalytics.Testing.events("beep_fired").last().params.getString("skipped")

    @Test
    fun chimeIsSkippedWhenMutedOrWhenMediaOrACallIsOnAndThatSettingIsSet() {
        runBlocking { graph.beepModePreferences().setBeepMode(BeepMode.BEEP) }
        val audio = app.getSystemService(AudioManager::class.java)
        // A call is set up while the setting is still off, so the same audio state is reused once
        // the setting is on.
        audio.mode = AudioManager.MODE_IN_CALL
        // the setting is off: a call does not stop the chime
        assertEquals(listOf("raw/cuckoo_clock"), playSoundTask())
        assertEquals("false", lastBeepFiredSkipped())

        // With the setting on, the unchanged call mode now skips the chime.
        runBlocking { graph.suppressSoundRepository().setSuppressWhenMediaOrCall(true) }
        assertEquals(emptyList<String>(), playSoundTask())
        assertEquals("true", lastBeepFiredSkipped())

        audio.mode = AudioManager.MODE_NORMAL
        // Music playing counts as media and skips the chime the same way.
        shadowOf(audio).setIsMusicActive(true)
        assertEquals(emptyList<String>(), playSoundTask())

        shadowOf(audio).setIsMusicActive(false)
        // Muting for an hour from now skips the chime even with no call or media.
        runBlocking { graph.muteRepository.muteUntil(System.currentTimeMillis() + 3_600_000) }
        assertEquals(emptyList<String>(), playSoundTask())
        assertEquals("true", lastBeepFiredSkipped())
    }
}
