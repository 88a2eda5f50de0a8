package unnamed

import co.touchlab.kermit.Logger
import com.velrara.zozulya.App
import kotlinx.coroutines.coroutineScope

class SoundPlayer(
    private val app: App,
    private val mediaPlayerFactory: LogProvider,
    private val vibrator: VibrationController,
    private val resolver: RingtoneRepository,
) : BellPlayer {
    private val logger = lazy { Logger.withTag("SoundPlayer") }
    /**
     * The player is created on first use, so stop() before any play still constructs it.
     */
    private val player = lazy {
        MediaSoundPlayer(app)
    }
    private val mediaPlayer: MediaSoundPlayer
        get() = player.value

    override suspend fun play(volume: Float, vibrate: Boolean, preview: Boolean, channel: SoundChannel) {
        if (preview) {
            coroutineScope { playWithVibration(vibrate, volume, channel) }
        } else {
            // Outside a preview the sound plays in the caller's coroutine and this call suspends until
            // playback ends.
            playWithVibration(vibrate, volume, channel)
        }
    }

    override fun stop() {
        vibrator.stop()
        mediaPlayer.stop()
    }

    private suspend fun playWithVibration(vibrate: Boolean, volume: Float, channel: SoundChannel) {
        logger.value.d { "start" }
        // Vibration runs only when asked for, so stop() in the finally block is guarded by
        // the same flag.
        if (vibrate) {
            vibrator.vibrate(VibrationPattern.DEFAULT)
        }
        // The finally block stops the vibration even when playback throws or the coroutine is
        // cancelled.
        try {
            playSound(volume, channel)
        } finally {
            if (vibrate) {
                vibrator.stop()
            }
        }
        logger.value.d { "finish" }
    }

    private suspend fun playSound(volume: Float, channel: SoundChannel) {
        // The stored ringtone id is read under a fixed key and then resolved to a file or resource
        // source.
        val ringtoneId = resolver.readStringValue("builtin:CUCKOO_CLOCK")
        val resolved = ringtoneId.let { resolver.resolveRingtone(it) }

        when (val definition = resolved.source) {
            is FileRingtone -> {
                mediaPlayer.playSound(
                    soundPath = definition.uri,
                    userVolume = volume,
                    streamType = channel
                )
            }

            is ResourceRingtone -> {
                // Plays the data source directly and suspends until playback completes or fails.
                mediaPlayer.playResource(definition.uri, volume, channel)
            }
        }
    }
}
