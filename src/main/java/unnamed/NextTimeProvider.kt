package unnamed

/** Computes when the next chime is due, in epoch milliseconds. */
interface NextTimeProvider {
    /**
     * Epoch milliseconds.
     */
    suspend fun nextChimeTime(): Long
}

/** The next-time computation under the name the every-N-minutes calculator implements. */
interface TriggerCalculator {
    /**
     * Null when no next trigger is computed.
     */
    suspend fun computeNextTrigger(): Long?
}
