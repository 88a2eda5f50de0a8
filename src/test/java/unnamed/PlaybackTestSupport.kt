package unnamed

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.velrara.zozulya.App
import com.velrara.zozulya.R
import com.velrara.zozulya.beep.data.receiver.ExactTimeReceiver
import com.velrara.zozulya.beep.data.service.SoundPlaybackService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.FileDescriptor
import java.io.FileInputStream
import java.time.Duration
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone

/** What the playback tests share: the sounds the media player is given, and a chosen local time. */
object PlaybackTestSupport {

    /**
     * Names each sound by its file descriptor's size and offset, as the players open them, and adds
     * the name of every sound a media player prepares to [played]; each lasts [durationMs].
     */
    fun recordPlayedSounds(app: App, played: MutableList<String>, durationMs: Int) {
        val soundNames = HashMap<String, String>()
        // Assets can share one packed file and so its size; the offset tells them apart.
        fun key(fd: FileDescriptor, offset: Long) = FileInputStream(fd).channel.size().toString() + ":" + offset
        // Media players then see each sound by the name stored here instead of a raw descriptor.
        DataSource.setFileDescriptorTransform { fd, offset -> soundNames[key(fd, offset)] ?: "unknown" }
        for (name in app.assets.list("")!!.filter { it.endsWith(".ogg") }) {
            app.assets.openFd(name).use { soundNames[key(it.fileDescriptor, it.startOffset)] = name }
        }
        app.resources.openRawResourceFd(R.raw.cuckoo_clock).use { soundNames[key(it.fileDescriptor, it.startOffset)] = "raw/cuckoo_clock" }
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            played += soundNames.values.firstOrNull { DataSource.toDataSource(it) == source } ?: "unknown"
            ShadowMediaPlayer.MediaInfo(durationMs, 0)
        }
    }

    /** Fires the chime's alarm the way the system does (the receiver, then the service it starts) and waits until [done]. */
    fun fireAlarm(app: App, done: () -> Boolean) {
        ExactTimeReceiver().onReceive(app, Intent(app, ExactTimeReceiver::class.java))
        val started = shadowOf(app).nextStartedService
        assertEquals(SoundPlaybackService::class.java.name, started.component!!.className)
        // Flags 0, start id 1, as for a first start.
        val service = Robolectric.buildService(SoundPlaybackService::class.java, started).create().startCommand(0, 1).get()
        // The service must go foreground with notification 1001 at once.
        assertEquals(1001, shadowOf(service).lastForegroundNotificationId)
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        // let whatever is left of the chime finish
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(5) }
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1001))
    }

    /** Moves the local clock to [hour]:[minute] by choosing the default time zone's offset, early in a minute so the chime reads the same one. */
    fun setClock(hour: Int, minute: Int) {
        // Waits until before second 45, leaving at least 15 s before the minute turns.
        while (LocalTime.now().second >= 45) Thread.sleep(500)
        val utc = LocalTime.now(ZoneOffset.UTC)
        // The offset in minutes, kept within -720..719: for 10:05 at 22:50 UTC, (605 - 1370 + 720)
        // mod 1440 - 720 = 675, so GMT+11:15.
        val offset = Math.floorMod((hour * 60 + minute) - (utc.hour * 60 + utc.minute) + 720, 1440) - 720
        val abs = Math.abs(offset)
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", if (offset < 0) "-" else "+", abs / 60, abs % 60)))
    }
}
