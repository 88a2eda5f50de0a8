/*
 * Plays chime sequences. play runs a ChimeSequenceRunner inside a child coroutine scope, and the
 * hour and half-hour helpers play a run of uno sounds followed by one closing sound. Each sound
 * goes through a MediaSoundPlayer that is built on first use, as is the logger. When vibrate is
 * set, the vibrator is signalled before each sound. stop halts vibration, cancels cachedSequence
 * if it is still active and stops the sound player.
 */
package unnamed

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.velrara.zozulya.App
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

class LaChiesaPlayer(val app: App, val mediaPlayerFactory: LogProvider, val calculator: BellChimeCalculator, val vibrator: HapticController) : BellPlayer {
    val loggerLazy: Lazy<Logger>
    val sequenceLazy: Lazy<MediaSoundPlayer>
    @Volatile var cachedSequence: Job? = null

    init {
        val playerProducer = LoggerFactory(7)
        this.loggerLazy = lazy(playerProducer)
        val seqProducer = LazyInitializer(29, this)
        this.sequenceLazy = lazy(seqProducer) as Lazy<MediaSoundPlayer>
    }

    override fun stop() {
        (vibrator as VibrationController).stop()
        val prevSeq = cachedSequence
        if (prevSeq != null && prevSeq.isActive) {
            prevSeq.cancel(null)
        }
        (sequenceLazy.value as MediaSoundPlayer).stop()
    }

    override suspend fun play(volume: Float, vibrate: Boolean, preview: Boolean, channel: SoundChannel) {
        // coroutineScope keeps play suspended until the runner and any children it launches
        // finish. Cancelling the caller cancels them too.
        coroutineScope { ChimeSequenceRunner(this@LaChiesaPlayer, preview, volume, vibrate, channel).run() }
    }

    suspend fun playSound(assetName: String, volume: Float, channel: SoundChannel) {
        val lazyVal = sequenceLazy.value as MediaSoundPlayer
        lazyVal.play(assetName, volume, channel)
    }

    suspend fun playHourChime(hour: Int, volume: Float, vibrate: Boolean, channel: SoundChannel) {
        // Example: hour 3 gives two uno sounds and then ultimo. Hour 0 or 1 gives only ultimo,
        // because the count is clamped at zero.
        val startCount = maxOf(0, hour - 1)
        val logger = loggerLazy.value as Logger
        val message = "Playing full hour sequence: ${startCount} uno sounds + ultimo"
        val tag = logger.tag
        // The message is logged only when the configured minimum severity is Debug or lower.
        if (logger.config.minSeverity.compareTo(Severity.Debug) <= 0) {
            logger.log(Severity.Debug, tag, null, message)
        }
        var count = startCount
        while (count > 0) {
            // This check runs before each sound, so a cancelled coroutine stops between sounds
            // rather than finishing the sequence.
            coroutineContext.ensureActive()
            // Notifications are signalled only when vibrate is set, one per sound, before the
            // sound starts.
            if (vibrate) (vibrator as VibrationController).signal(ChimeEvent.UNO)
            playSound("La_chiesa_uno.ogg", volume, channel)
            count--
        }
        coroutineContext.ensureActive()
        if (vibrate) (vibrator as VibrationController).signal(ChimeEvent.ULTIMO)
        playSound("La_chiesa_Ultimo.ogg", volume, channel)
    }

    suspend fun playHalfHourChime(hour: Int, volume: Float, vibrate: Boolean, channel: SoundChannel) {
        val logger = loggerLazy.value as Logger
        val message = "Playing half hour sequence: ${hour} uno sounds + mezza"
        val tag = logger.tag
        if (logger.config.minSeverity.compareTo(Severity.Debug) <= 0) {
            logger.log(Severity.Debug, tag, null, message)
        }
        // Unlike the hour chime, the count is the hour itself. Hour 3 gives three uno sounds and
        // then mezza, and zero or a negative hour gives only mezza.
        var remaining = hour
        while (remaining > 0) {
            coroutineContext.ensureActive()
            if (vibrate) (vibrator as VibrationController).signal(ChimeEvent.UNO)
            playSound("La_chiesa_uno.ogg", volume, channel)
            remaining--
        }
        coroutineContext.ensureActive()
        if (vibrate) (vibrator as VibrationController).signal(ChimeEvent.MEZZA)
        playSound("La_chiesa_mezza.ogg", volume, channel)
    }
}
