/*
 * Tests muting through SoundPlaybackService's playback notification. The notification's single
 * action switches between "Mute for 1 hour" and "Unmute", while muteRepository holds the end time
 * as epoch milliseconds. A chime fired while muted still reports beep_fired, with skipped set to
 * "true". A second test checks that MuteTimeFormatter marks an end time as tomorrow or not, and
 * that a past end counts as unmuted and is cleared. It also checks that MuteActionReceiver ignores
 * unknown or empty intents. Analytics are cleared before each test so the event lists start empty.
 */
package com.velrara.zozulya.beep.data.receiver

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.velrara.zozulya.App
import com.velrara.zozulya.beep.data.service.SoundPlaybackService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppGraph
import unnamed.MuteTimeFormatter
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** The playback notification's mute and unmute actions, and the mute's end. */
@RunWith(RobolectricTestRunner::class)
class MuteTest {
    private lateinit var app: App
    private lateinit var graph: AppGraph

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as App
        graph = app.graph
        FirebaseAnalytics.Testing.clear()
    }

    /**
     * The notification is read again on each call, since the tests expect every state change to
     * replace it under this same id.
     */
    private fun notification(): Notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1001)

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // idleFor advances the shadow clock by 50 ms, so delayed work on the main looper runs
            // too. At the deadline the loop just stops, and the assert that follows reports the
            // failure.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    private fun title(n: Notification) = n.extras.getCharSequence(NotificationCompat.EXTRA_TITLE)?.toString()

    /** Sends the notification's own action, as a tap on it does. */
    private fun tapAction(n: Notification) {
        n.actions.single().actionIntent.send() // Android hands it to the manifest's MuteActionReceiver
    }

    @Test
    fun muteFromTheNotificationThenUnmute() {
        Robolectric.buildService(SoundPlaybackService::class.java).create().startCommand(0, 1)
        // Waits for three things: the playing title, exactly one action, and the start's chime
        // being reported.
        waitFor { title(notification()) == "Hourly chime" && notification().actions?.size == 1 && FirebaseAnalytics.Testing.events("beep_fired").isNotEmpty() }
        FirebaseAnalytics.Testing.clear() // the chime of that start played
        assertEquals("Mute for 1 hour", notification().actions.single().title)

        tapAction(notification())
        waitFor { title(notification()) == "Chimes muted" }
        val until = runBlocking { graph.muteRepository.mutedUntil.first() }!!
        // The end must be about an hour away, between 3,590,000 and 3,600,000 ms, which allows up
        // to ten seconds between the tap and this read.
        assertTrue(until - System.currentTimeMillis() in 3_590_000L..3_600_000L)
        val end = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(until), ZoneId.systemDefault())
        val text = notification().extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString()
        // The body text ends with the local end time as HH:mm, for example 15:42.
        assertTrue(text, text.endsWith(end.format(DateTimeFormatter.ofPattern("HH:mm"))))
        assertEquals("Unmute", notification().actions.single().title)

        // A chime while muted plays nothing.
        ExactTimeReceiver().onReceive(app, Intent(app, ExactTimeReceiver::class.java))
        // nextStartedService takes the intent the receiver passed to startService, and a fresh
        // service is built on it.
        Robolectric.buildService(SoundPlaybackService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 2)
        waitFor { FirebaseAnalytics.Testing.events("beep_fired").isNotEmpty() }
        // The chime is still reported while muted, but marked as skipped.
        assertEquals("true", FirebaseAnalytics.Testing.events("beep_fired").single().params.getString("skipped"))

        waitFor { notification().actions?.size == 1 } // the new start re-posts the muted state
        assertEquals("Unmute", notification().actions.single().title)
        tapAction(notification())
        waitFor { title(notification()) == "Hourly chime" }
        // Unmuting clears the stored end to null.
        assertNull(runBlocking { graph.muteRepository.mutedUntil.first() })
    }

    /** The end time reads as today or tomorrow; a past end clears itself; an unknown action does nothing. */
    @Test
    fun muteRules() = runBlocking {
        val now = LocalDateTime.now()
        val tomorrow = now.plusDays(1).withHour(0).withMinute(30)
        // Worked example: tomorrow at 00:30 formats as (true, "00:30"), with the flag marking the
        // next day. The current time gives false.
        assertEquals(true to "00:30", MuteTimeFormatter.formatEndTime(tomorrow.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()))
        assertFalse(MuteTimeFormatter.formatEndTime(System.currentTimeMillis()).first)

        // The end is one second in the past, so isMuted is false and mutedUntil reads null
        // afterwards.
        graph.muteRepository.muteUntil(System.currentTimeMillis() - 1000)
        assertFalse(graph.muteRepository.isMuted())
        assertNull(graph.muteRepository.mutedUntil.first())

        // An unknown action and an intent with no action: after a short wait, neither one has set
        // a mute.
        MuteActionReceiver().onReceive(app, Intent("com.velrara.zozulya.beep.ACTION_OTHER"))
        MuteActionReceiver().onReceive(app, Intent())
        Thread.sleep(200)
        assertNull(graph.muteRepository.mutedUntil.first())
    }
}
