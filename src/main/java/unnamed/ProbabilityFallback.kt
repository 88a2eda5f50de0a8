/*
 * Chooses a probability from two sources, preferring the primary.
 */
package unnamed

class ProbabilityFallback(
    private val primary: ProbabilitySource,
    private val secondary: ProbabilitySource,
) {

    // primary value if it lies in 0..1, else the secondary one, else 1.0
    fun probability(): Double {
        val primaryValue = primary.value()
        // The range is inclusive, so 0.0 and 1.0 pass, while NaN fails.
        if (primaryValue != null && primaryValue in 0.0..1.0) {
            return primaryValue
        }

        val secondaryValue = secondary.value()
        if (secondaryValue != null && secondaryValue in 0.0..1.0) {
            return secondaryValue
        }

        return 1.0
    }

    /**
     * Fetches one after the other, so the secondary fetch starts only after the primary's returns.
     */
    suspend fun awaitBoth() {
        primary.fetch()
        secondary.fetch()
    }
}
