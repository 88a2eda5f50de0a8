/*
 * Suspending check that returns the opposite of the flag source's read().
 */
package unnamed

class NegatedSuspendCheck(
    private val source: FlagSource,
    private val variant: Int,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean = !source.read()
}
