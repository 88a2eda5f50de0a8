/*
 * Plays one chime for the current time on the given player: the half-hour chime from minute 30 on,
 * otherwise the hour chime, with the hour folded to a count from 1 to 12. Preview mode always uses
 * a count of 1. When vibration is on, the vibrator is stopped afterwards, even if playback throws.
 */
package unnamed

import java.time.LocalDateTime

class ChimeSequenceRunner(private val player: LaChiesaPlayer,
                          private val preview: Boolean,
                          private val volume: Float,
                          private val vibrate: Boolean,
                          private val channel: SoundChannel
) {

    suspend fun run() {
        try {
            val now = LocalDateTime.now()
            val minute = now.minute
            val isHalf = minute >= 30

            val clientHour = if (preview) {
                1
            } else {
                val hour = now.hour
                // Folds 24-hour time into a 12-hour count, so 0 gives 12, 12 stays 12 and 13 gives
                // 1.
                when (hour) {
                    0 -> 12
                    in 1..12 -> hour
                    else -> hour - 12
                }.also {
                    player.calculator.logger.value.v { "Hour count: $it (from 24h: $hour)" }
                }
            }

            player.loggerLazy.value.d { "Playing La Chiesa sequence - Half hour: $isHalf, Hour count: $clientHour" }

            if (isHalf) {
                player.playHalfHourChime(clientHour, volume, vibrate, channel)
            } else {
                player.playHourChime(clientHour, volume, vibrate, channel)
            }
        } finally {
            if (vibrate) (player.vibrator as VibrationController).stop()
        }
    }
}
