package unnamed

import android.content.res.AssetFileDescriptor
import android.media.AudioAttributes
import android.media.MediaPlayer
import com.velrara.zozulya.App
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Plays one sound at a time with a MediaPlayer (an asset, a file or a raw resource) and suspends
 * until it has played; the chime players share it.
 */
class MediaSoundPlayer(private val app: App) {
    /**
     * Volatile, so a player set in one thread is seen by stop() in another.
     */
    @Volatile
    private var current: MediaPlayer? = null

    /** Plays an asset of the app, e.g. "ship_bell_1.ogg". */
    suspend fun play(assetName: String, volume: Float, output: SoundChannel) {
        // The asset's descriptor is closed as soon as it is set as the data source.
        playFd(app.assets.openFd(assetName), volume, output)
    }

    /** Plays a sound file on the device. */
    suspend fun playSound(soundPath: String, userVolume: Float, streamType: SoundChannel) {
        playWith(userVolume, streamType) { it.setDataSource(soundPath) }
    }

    /** Plays a raw resource of the app. */
    suspend fun playResource(resId: Int, volume: Float, output: SoundChannel) {
        playFd(app.resources.openRawResourceFd(resId), volume, output)
    }

    fun stop() {
        // Clearing current first makes a second stop() a no-op and keeps playWith's finally from
        // releasing the player again.
        val player = current ?: return
        current = null
        // stop() throws IllegalStateException in some player states; release still runs.
        try {
            player.stop()
        } catch (e: IllegalStateException) {
            // not started yet or already released
        }
        player.release()
    }

    private suspend fun playFd(afd: AssetFileDescriptor, volume: Float, output: SoundChannel) {
        playWith(volume, output) {
            it.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            // MediaPlayer allows closing the descriptor once setDataSource has returned.
            afd.close()
        }
    }

    private suspend fun playWith(volume: Float, output: SoundChannel, source: (MediaPlayer) -> Unit) {
        val player = LogProvider(15).invoke() as MediaPlayer
        // Set as current before setup, so a stop() during prepare already releases this player.
        current = player
        try {
            source(player)
            player.setAudioAttributes(AudioAttributes.Builder().setUsage(output.usage).build())
            player.setVolume(volume, volume)
            // prepare() is synchronous and blocks the calling thread until the sound is ready.
            player.prepare()
            // Suspends until completion or error. isActive guards against resuming after
            // cancellation or resuming twice.
            suspendCancellableCoroutine { continuation ->
                player.setOnCompletionListener { if (continuation.isActive) continuation.resume(Unit) }
                player.setOnErrorListener { _, _, _ ->
                    if (continuation.isActive) continuation.resume(Unit)
                    // Returning true marks the error handled, so MediaPlayer does not also call
                    // the completion listener.
                    true
                }
                // Cancelling the caller stops and releases the player through stop(), which clears
                // current.
                continuation.invokeOnCancellation { stop() }
                player.start()
            }
        } finally {
            // Releases only if stop() has not already taken the player.
            if (current === player) {
                current = null
                player.release()
            }
        }
    }
}

/** The asset players the chime players make on first use, chosen by id. */
class LazyInitializer(private val id: Int, private val owner: Any) : () -> Any? {
    /**
     * Id 22 serves ShipBellPlayer and 29 LaChiesaPlayer; any other id throws.
     */
    override fun invoke(): Any? = when (id) {
        22 -> MediaSoundPlayer((owner as ShipBellPlayer).app)
        29 -> MediaSoundPlayer((owner as LaChiesaPlayer).app)
        else -> throw IllegalArgumentException("No initializer " + id)
    }
}
