package unnamed

/** Vibrates the device as the chime players ask. */
interface HapticController {
    fun vibrate(pattern: VibrationPattern)

    fun stop()
}

/** The MediaPlayer factory the container hands the players (LogProvider 15). */
typealias ValueHolder = LogProvider
typealias LogProvider3 = LogProvider2

