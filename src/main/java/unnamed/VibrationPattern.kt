package unnamed

/** A waveform: on/off timings in ms, their amplitudes, and the index to repeat from (-1: once). */
class VibrationPattern(@JvmField val timings: LongArray, @JvmField val amplitudes: IntArray, @JvmField val repeat: Int) {
    companion object {
        /** n pulses of [pulse] ms, [gap] ms apart. */
        @JvmStatic
        fun pulses(n: Int, pulse: Long, gap: Long): VibrationPattern {
            // Even slots are waits (0 before the first pulse, then gap) and odd slots are pulses;
            // e.g. pulses(2, 300, 300) gives [0, 300, 300, 300].
            val timings = LongArray(n * 2) { if (it % 2 == 0) (if (it == 0) 0L else gap) else pulse }
            // Silent during the waits, full strength 255 during the pulses.
            val amplitudes = IntArray(n * 2) { if (it % 2 == 0) 0 else 255 }
            return VibrationPattern(timings, amplitudes, -1)
        }

        /** While a ringtone loops: one pulse a second, repeated. */
        @JvmField val DEFAULT = VibrationPattern(longArrayOf(0, 500, 500), intArrayOf(0, 255, 0), 0)

        /** Big Ben's quarters: 4, 8, 12 and 16 notes (one per chime file). */
        @JvmField val BigBen1 = pulses(4, 300, 300)
        @JvmField val BigBen2 = pulses(8, 300, 300)
        @JvmField val BigBen3 = pulses(12, 300, 300)
        @JvmField val BigBen4 = pulses(16, 300, 300)
    }
}
