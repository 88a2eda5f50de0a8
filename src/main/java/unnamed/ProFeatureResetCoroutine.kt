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
            2 -> {
                (data as UsageRepository).dataStore.edit { it[UsageRepository.LAST_USAGE_TIME_KEY] = lastUsageMillis }
            }
            3 -> {
                (data as OffsetAnimator).animateTo(PackedOffset(lastUsageMillis), AnimationSpecs.standard)
                Unit
            }
            // Returns true only when not pro, a last usage time is stored, and at least resetHours
            // have passed since it.
            4 -> {
                val checker = data as ProResetChecker
                if (checker.proStatus.isPro()) {
                    checker.logger.d("User has pro, should not reset pro features")
                    return false
                }

                val lastUsageTime = checker.usageRepository.dataStore.data
                    .map { it[UsageRepository.LAST_USAGE_TIME_KEY] }
                    .first() ?: return false

                val usageRepository = checker.usageRepository
                val resetHours = withContext(usageRepository.dispatchers.io) { usageRepository.resetHours() }
                val resetMillis = TimeUnit.HOURS.toMillis(resetHours.toLong())
                val currentTimeMillis = System.currentTimeMillis()
                checker.logger.d(
                    "Current time: $currentTimeMillis, last usage time: $lastUsageTime, reset millis: $resetMillis"
                )

                // Example: resetHours 24 gives 86,400,000 ms; usage at 1,000 and now at 86,401,000
                // resets exactly at the boundary.
                val shouldReset = currentTimeMillis - lastUsageTime >= resetMillis
                checker.logger.d("Should reset pro features: $shouldReset")
                shouldReset
            }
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
