package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlin.coroutines.coroutineContext

/**
 * Rings the ship's bells: pairs of strokes ("ship_bell_2.ogg", held in the player's mediaPlayer
 * field in mode 0), then a single stroke ("ship_bell_1.ogg", in its tts field) for an odd count.
 */
class BellPatternTask(
    private val bellCount: Int,
    private val player: ShipBellPlayer,
    private val vibrate: Boolean,
    private val volume: Float,
    private val channel: SoundChannel,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // The running job is recorded on the player before any stroke plays.
        player.playJob = coroutineContext.job
        val audio = (player.lazyPlayer as Lazy<MediaSoundPlayer>).value
        try {
            var left = bellCount
            while (left > 0) {
                // Checked before each group of strokes, so a cancel stops the pattern between
                // groups; the finally still stops the vibration.
                coroutineContext.ensureActive()
                // Example: bellCount 5 plays two strokes, then two, then one. A count of 0 or less
                // plays nothing.
                val strokes = if (left >= 2) 2 else 1
                if (vibrate) {
                    player.vibrator.vibrate(VibrationPattern.pulses(strokes, 300, 300))
                }
                audio.play((if (strokes == 2) player.mediaPlayer else player.tts) as String, volume, channel)
                left -= strokes
            }
        } finally {
            if (vibrate) {
                player.vibrator.stop()
            }
        }
    }
}
