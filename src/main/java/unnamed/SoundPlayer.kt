package unnamed

import co.touchlab.kermit.Logger
import com.velrara.zozulya.App
import kotlinx.coroutines.coroutineScope

class SoundPlayer(
    private val app: App,
    private val preferencesManager: LogProvider,
    private val audioFocus: VibrationController,
    private val resolver: RingtoneRepository,
) : BellPlayer {
    private val logger = lazy { Logger.withTag("SoundPlayer") }
    /**
     * The player is created on first use, so stop() before any play still constructs it.
     */
    private val player = lazy {
        MediaSoundPlayer(app)
    }
    private val BellPlayer: MediaSoundPlayer
        get() = player.value

    override suspend fun play(volume: Float, loop: Boolean, useFocus: Boolean, ringtone: SoundChannel) {
        if (useFocus) {
            coroutineScope { playWithFocus(loop, volume, ringtone) }
        } else {
            // Without focus the sound plays in the caller's coroutine and this call suspends until
            // playback ends.
            playWithFocus(loop, volume, ringtone)
        }
    }

    override fun stop() {
        audioFocus.stop()
        BellPlayer.stop()
    }

    private suspend fun playWithFocus(loop: Boolean, volume: Float, ringtone: SoundChannel) {
        logger.value.d { "start" }
        // Vibration runs only for looping playback, so stop() in the finally block is guarded by
        // the same flag.
        if (loop) {
            audioFocus.vibrate(VibrationPattern.DEFAULT)
        }
        // The finally block stops the vibration even when playback throws or the coroutine is
        // cancelled.
        try {
            playSound(volume, ringtone)
        } finally {
            if (loop) {
                audioFocus.stop()
            }
        }
        logger.value.d { "finish" }
    }

    private suspend fun playSound(volume: Float, ringtone: SoundChannel) {
        // The stored ringtone id is read under a fixed key and then resolved to a file or resource
        // source.
        val ringtoneId = resolver.readStringValue("builtin:CUCKOO_CLOCK")
        val resolved = ringtoneId.let { resolver.resolveRingtone(it) }

        when (val definition = resolved.source) {
            is FileRingtone -> {
                BellPlayer.playSound(
                    soundPath = definition.uri,
                    userVolume = volume,
                    streamType = ringtone
                )
            }

            is ResourceRingtone -> {
                // Plays the data source directly and suspends until playback completes or fails.
                BellPlayer.playResource(definition.uri, volume, ringtone)
            }
        }
    }
}
