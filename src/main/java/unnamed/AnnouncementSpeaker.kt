/*
 * Plays an optional bundled announcement clip and then speaks a text through TextToSpeech,
 * suspending the caller until both have ended. invoke records the running job on the host and
 * calls speak. speak builds the engine from the host's factory and keeps it on the host, along
 * with the media player, so the host can stop both. If the engine cannot be built nothing plays,
 * and a failed clip is logged while speech still follows.
 */
package unnamed

import android.media.MediaPlayer
import android.speech.tts.TextToSpeech
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.suspendCancellableCoroutine

internal class AnnouncementSpeaker(
    private val host: ShipBellPlayer,
    private val playAnnouncement: Boolean,
    private val volume: Float,
    private val streamType: Int,
    private val utterance: String,
    private val vibrate: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The host's stop cancels this job, so a stop during the announcement or speech ends it.
        host.playJob = coroutineContext.job
        speak()
    }


    suspend fun speak() {
        host.tts = try {
            (host.lazyPlayer as TextToSpeechFactory).invoke(host.app)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it ends the coroutine instead of being treated as a
            // missing engine.
            throw e
        } catch (e: Throwable) {
            null
        }
        // With no engine the method returns before the announcement, so neither the clip nor the
        // speech plays.
        val tts = host.tts as TextToSpeech? ?: return

        ShipBellPlayer.applyVoice(host, tts)

        if (playAnnouncement) {
            // This suspends until the clip completes, fails or is cancelled, so speech never
            // overlaps the clip.
            suspendCancellableCoroutine { continuation ->
                try {
                    val afd = host.app.assets.openFd("announcement.ogg")
                    val mp = MediaPlayer().apply {
                        // A player that fails to take the asset or to prepare is released before the
                        // failure is handled below.
                        try {
                            // The descriptor is closed right after setDataSource, which has already
                            // taken the offset and length it needs, and also when it fails.
                            afd.use { setDataSource(it.fileDescriptor, it.startOffset, it.length) }
                            setAudioStreamType(streamType)
                            setVolume(volume, volume)
                            prepare()
                        } catch (e: Exception) {
                            release()
                            throw e
                        }
                        setOnCompletionListener(PlaybackCompletionListener(host, continuation))
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener. The isActive check avoids resuming a
                        // continuation that cancellation has already ended.
                        setOnErrorListener { mp2, _, _ ->
                            mp2.release()
                            host.mediaPlayer = null
                            if (continuation.isActive) continuation.resume(Unit)
                            true
                        }
                    }
                    // The player is stored on the host before start so the host can reach and stop
                    // it while it is sounding.
                    host.mediaPlayer = mp
                    mp.start()
                    continuation.invokeOnCancellation { host.stopPlayer(mp) }
                } catch (e: IOException) {
                    host.getLogger().e(e) { "Failed to play announcement.ogg" }
                    // Resuming after any of these failures lets speech go ahead without the clip.
                    if (continuation.isActive) continuation.resume(Unit)
                } catch (e: IllegalStateException) {
                    host.getLogger().e(e) { "Failed to play announcement.ogg" }
                    if (continuation.isActive) continuation.resume(Unit)
                } catch (e: IllegalArgumentException) {
                    host.getLogger().e(e) { "Failed to play announcement.ogg" }
                    if (continuation.isActive) continuation.resume(Unit)
                }
            }
        }

        // Suspends until TtsProgressListener resumes it when the speech is done or fails.
        suspendCancellableCoroutine<Unit> { continuation ->
            tts.setOnUtteranceProgressListener(
                TtsProgressListener(
                    host,
                    tts,
                    vibrate,
                    continuation,
                )
            )
            // QUEUE_FLUSH drops whatever the engine still had queued, and the bundle keys are the
            // engine's parameter names for volume and audio stream.
            tts.speak(
                utterance,
                TextToSpeech.QUEUE_FLUSH,
                androidx.core.os.bundleOf(
                    "volume" to volume,
                    "streamType" to streamType,
                ),
                "TTS_UTTERANCE",
            )
            continuation.invokeOnCancellation {
                // A cancelled speech goes to the host's release with the same vibrate flag the
                // listener received.
                ShipBellPlayer.releaseSpeech(host, tts, vibrate)
            }
        }
    }
}
