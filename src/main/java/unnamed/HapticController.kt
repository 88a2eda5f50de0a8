package unnamed

/** Vibrates the device as the chime players ask. */
interface HapticController {
    fun vibrate(pattern: VibrationPattern)

    fun stop()
}
