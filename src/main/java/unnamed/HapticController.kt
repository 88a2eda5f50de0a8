package unnamed

/** Vibrates the device as the chime players ask. */
interface HapticController {
    fun vibrate(pattern: VibrationPattern)

    fun stop()
}

typealias HapticFeedback = HapticController
typealias VibrationHost = HapticController
typealias ChimeNotifier = HapticController
typealias DefaultChimeNotifier = VibrationController
typealias VibrationControllerImpl = VibrationController

/** The MediaPlayer factory the container hands the players (LogProvider 15). */
typealias ValueHolder = LogProvider
typealias LogProvider3 = LogProvider2

/** The calculator whose logger the Big Ben player writes the chosen quarter to. */
typealias TimeSource = BellChimeScheduler
