/*
 * One class provides two players, selected by the constructor and recorded in kind. The
 * six-argument constructor builds a dispatcher (kind 0). It reads the current mode, delegates play
 * to one of five players chosen by the mode's ordinal, and stops all five in stop. The
 * four-argument constructor builds the Big Ben player (kind 1). It picks one of four sound files
 * from the current minute, optionally vibrates with a matching pattern, and plays the file through
 * a lazily created MediaSoundPlayer. The fields that a kind does not use stay null and are read
 * with !!, so each branch must touch only its own kind's fields.
 */
package unnamed

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.velrara.zozulya.App
import java.time.LocalDateTime
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.job

class ChimeSoundPlayer : BellPlayer {
    // 0: hands playback to the player that matches the configured mode, 1: plays the Big Ben chimes
    val kind: Int
    /**
     * The tag differs by kind: "BigBenSoundPlayer" for kind 1 and "SoundPlayer" for kind 0.
     */
    val logger: Lazy<Logger>

    val context: App?
    val mediaPlayerFactory: (() -> Any?)?
    val timeSource: BellChimeCalculator?
    val vibrator: HapticController?
    val bigBenPlayer: Lazy<MediaSoundPlayer>?
    val soundFiles: List<String>?

    val beepPlayer: BellPlayer?
    val spokenTimePlayer: BellPlayer?
    val shipBellPlayer: BellPlayer?
    val bigBenChime: ChimeSoundPlayer?
    val laChiesaPlayer: BellPlayer?
    val modeSource: ChimeModeSource?

    constructor(
        context: App,
        mediaPlayerFactory: () -> Any?,
        timeSource: BellChimeCalculator,
        vibrator: HapticController
    ) {
        kind = 1
        this.context = context
        this.mediaPlayerFactory = mediaPlayerFactory
        this.timeSource = timeSource
        this.vibrator = vibrator
        logger = lazy { Logger.withTag("BigBenSoundPlayer") }
        // The media player is only created on first play or stop, from the context given to this
        // constructor.
        bigBenPlayer = lazy { MediaSoundPlayer(this.context!!) }
        // The list order is relied on by playBigBen, where indices 0 to 2 are the quarter chimes
        // and index 3 is the full hour.
        soundFiles = listOf("big-ben-1.ogg", "big-ben-2.ogg", "big-ben-3.ogg", "big-ben-4.ogg")
        beepPlayer = null
        spokenTimePlayer = null
        shipBellPlayer = null
        bigBenChime = null
        laChiesaPlayer = null
        modeSource = null
    }

    constructor(
        beepPlayer: BellPlayer,
        spokenTimePlayer: BellPlayer,
        shipBellPlayer: BellPlayer,
        bigBenChime: ChimeSoundPlayer,
        laChiesaPlayer: BellPlayer,
        modeSource: ChimeModeSource
    ) {
        kind = 0
        this.beepPlayer = beepPlayer
        this.spokenTimePlayer = spokenTimePlayer
        this.shipBellPlayer = shipBellPlayer
        this.bigBenChime = bigBenChime
        this.laChiesaPlayer = laChiesaPlayer
        this.modeSource = modeSource
        logger = lazy { Logger.withTag("SoundPlayer") }
        context = null
        mediaPlayerFactory = null
        timeSource = null
        vibrator = null
        bigBenPlayer = null
        soundFiles = null
    }

    override suspend fun play(volume: Float, vibrate: Boolean, option: Boolean, output: SoundChannel) {
        when (kind) {
            0 -> {
                // The caller's job is captured here so the completion handler below is attached to
                // that job and not to the delegate's.
                val job = coroutineContext.job
                val mode = modeSource!!.currentMode()
                val log = logger.value
                val message = "Playing sound with mode: " + mode + ", vibrate: " + vibrate
                val tag = log.tag
                // The severity check skips the log call below the configured minimum, although the
                // message string has already been built.
                if (log.config.minSeverity <= Severity.Debug) {
                    log.log(Severity.Debug, tag, null, message)
                }
                // The choice depends on the declaration order of the mode's constants; ordinal 3
                // selects bigBenChime, and any ordinal above 4 throws.
                val player: BellPlayer = when (mode.ordinal) {
                    0 -> spokenTimePlayer!!
                    1 -> beepPlayer!!
                    2 -> shipBellPlayer!!
                    3 -> bigBenChime!!
                    4 -> laChiesaPlayer!!
                    else -> throw NoWhenBranchMatchedException()
                }
                // Stop the chosen player when the calling coroutine ends or is cancelled
                job.invokeOnCompletion { player.stop() }
                player.play(volume, vibrate, option, output)
            }
            else -> playBigBen(volume, vibrate, output)
        }
    }

    override fun stop() {
        when (kind) {
            0 -> {
                // Every delegate is stopped whatever is playing, and bigBenChime.stop in turn
                // stops its vibrator and media player.
                spokenTimePlayer!!.stop()
                shipBellPlayer!!.stop()
                bigBenChime!!.stop()
                laChiesaPlayer!!.stop()
                beepPlayer!!.stop()
            }
            else -> {
                vibrator!!.stop()
                bigBenPlayer!!.value.stop()
            }
        }
    }

    private suspend fun playBigBen(volume: Float, vibrate: Boolean, output: SoundChannel) {
        try {
            var effectIdx: Int
            // The minute comes from the system default clock, not from timeSource.
            val minute = LocalDateTime.now().minute
            // The full-hour chime is the last file, the quarter chimes come first
            if (minute < 15) {
                effectIdx = 3
            } else if (minute < 30) {
                effectIdx = 0
            } else {
                effectIdx = if (minute >= 45) 2 else 1
            }

            // This verbose line is logged through timeSource's logger, not this player's own.
            val timeLog = this.timeSource!!.logger.value
            val numberMessage = "Big Ben sound number: " + effectIdx
            val timeTag = timeLog.tag
            if (timeLog.config.minSeverity <= Severity.Verbose) {
                timeLog.log(Severity.Verbose, timeTag, null, numberMessage)
            }
            if (vibrate) {
                val pattern: VibrationPattern = when {
                    // Each index maps to the pattern with the next number: 0 to BigBen1, 1 to
                    // BigBen2, 2 to BigBen3 and 3 to BigBen4.
                    effectIdx != 0 -> if (effectIdx == 1) VibrationPattern.BigBen2 else if (effectIdx == 2) VibrationPattern.BigBen3 else VibrationPattern.BigBen4
                    else -> VibrationPattern.BigBen1
                }
                this.vibrator!!.vibrate(pattern)
            }
            val log = this.logger.value
            val playMessage = "Playing Big Ben sound number $effectIdx"
            val tag = log.tag
            if (log.config.minSeverity <= Severity.Debug) {
                log.log(Severity.Debug, tag, null, playMessage)
            }
            // Because play is called inside try, the finally block runs after it returns, throws
            // or is cancelled.
            this.bigBenPlayer!!.value.play(this.soundFiles!!.get(effectIdx), volume, output)
        } finally {
            // Vibration is stopped on every exit when it was requested, including cancellation.
            if (vibrate) {
                this.vibrator!!.stop()
            }
        }
    }
}
