package unnamed

/** The strokes of the church chime, each felt as its own vibration. */
enum class ChimeEvent(@JvmField val pattern: VibrationPattern) {
    /**
     * ULTIMO differs from UNO only in its second argument; MEZZA alone has a nonzero third.
     */
    UNO(VibrationPattern.pulses(1, 400, 0)),
    ULTIMO(VibrationPattern.pulses(1, 1000, 0)),
    MEZZA(VibrationPattern.pulses(2, 300, 200)),
}

/** Vibrates the pattern of one stroke. */
fun VibrationController.signal(event: ChimeEvent) = vibrate(event.pattern)
