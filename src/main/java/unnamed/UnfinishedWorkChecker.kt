/*
 * Retry predicate that logs each failure, then waits attempts × 30000 ms capped at MAX_DELAY_MS
 * before retrying.
 */
package unnamed

import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class UnfinishedWorkChecker : SuspendBlock {
    override suspend fun shouldRetry(
        collector: FlowCollector<Any?>,
        error: Throwable,
        attempts: Long,
    ): Boolean {
        WorkLogger.get().error(UnfinishedWorkDefaults.TAG, "Cannot check for unfinished work", error)
        // Back off linearly per attempt, capped at the maximum delay.
        delay(
            min(
                a = attempts * 30000L,
                b = UnfinishedWorkDefaults.MAX_DELAY_MS,
            ),
        )
        // Returning true for every error means retries never stop here. For example, attempt 0
        // waits nothing and attempt 2 waits 60000 ms unless capped lower.
        return true
    }
}
