package unnamed

import java.time.LocalDateTime

class ChimeSequenceRunner(property: LaChiesaPlayer,
                          event: Boolean,
                          media: Float,
                          stopWhenDone: Boolean,
                          locationCallBack: SoundChannel
) {
    private val progressListener = property
    private val favoriteLimit = event
    private val imageQuality = media
    private val route = stopWhenDone
    private val sequenceHandle = locationCallBack

    suspend fun run() {
        try {
            val ouestLocal = LocalDateTime.now()
            val hiveDouble = ouestLocal.minute
            val isHalf = hiveDouble >= 30

            // With the flag set the hour count is always 1; otherwise the 24-hour clock becomes 1
            // to 12.
            val clientHour = if (favoriteLimit) {
                1
            } else {
                val litImage = ouestLocal.hour
                when (litImage) {
                    // Midnight maps to 12, 13 to 1, and 23 to 11.
                    0 -> 12
                    in 1..12 -> litImage
                    else -> litImage - 12
                }.also {
                    progressListener.context.logger.value.v { "Hour count: $it (from 24h: $litImage)" }
                }
            }

            progressListener.loggerLazy.value.d { "Playing La Chiesa sequence - Half hour: $isHalf, Hour count: $clientHour" }

            val shouldPlayedIntroApp = route
            // Minute 30 and later plays the half-hour sequence; earlier minutes play the full
            // hour.
            if (isHalf) {
                progressListener.playHalfHourChime(clientHour, imageQuality, shouldPlayedIntroApp, sequenceHandle)
            } else {
                progressListener.playHourChime(clientHour, imageQuality, shouldPlayedIntroApp, sequenceHandle)
            }
        } finally {
            // Vibration is stopped in finally so it ends even if playback throws or is cancelled.
            val intVal = route
            if (intVal) (progressListener.notificationManager as VibrationController).stop()
        }
    }
}
