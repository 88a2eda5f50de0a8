package unnamed

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

import java.util.concurrent.TimeUnit

/**
 * Runs one of several suspend bodies chosen by caseIndex; data holds the receiver that case casts
 * to, so the two must match.
 */
class ProFeatureResetCoroutine(
    val data: Any?,
    val lastUsageMillis: Long,
    val caseIndex: Int,
    ) : suspend (CoroutineScope) -> Any {

    /**
     * Case 5 is the timeout path, where lastUsageMillis is the wait length in milliseconds.
     */
    constructor(lastUsageMillis: Long, waiter: TimeoutWaiter) : this(waiter, lastUsageMillis, 5)

    constructor(checker: ProResetChecker) : this(checker, 0L, 4)

    override suspend fun invoke(scope: CoroutineScope): Any {
        return when (caseIndex) {
            0 -> {
                (data as SettingsRepository).dataStore.edit { it[SettingsRepository.TIMESTAMP_KEY] = lastUsageMillis }
                Unit
            }
            1 -> {
                (data as StatsRepository).dataStore.edit { it[StatsRepository.TIMESTAMP_KEY] = lastUsageMillis }
            }
            // 2 moved to ProFeatureUsageTask
            3 -> {
                (data as OffsetAnimator).animateTo(PackedOffset(lastUsageMillis), AnimationSpecs.standard)
                Unit
            }
            // Returns true only when not pro, a last usage time is stored, and at least resetHours
            // have passed since it.
            // 4 moved to ProFeatureUsageTask
            else -> {
                // Split into two delays totalling lastUsageMillis; a value under 8 makes the first
                // delay non-positive, which returns at once.
                delay(lastUsageMillis - 8L)
                delay(8L)

                // Fails the pending wait once the timeout has elapsed
                val continuation = (data as TimeoutWaiter).continuation

                // A null continuation means nothing is waiting, so nothing is failed.
                continuation?.resumeWith(Result.failure(WaitTimeoutException(lastUsageMillis)))
                Unit
            }
        }
    }
}
