/*
 * Runs one of two Pro-feature steps as a suspend block, chosen by caseIndex. Case 2 stores
 * lastUsageMillis under the last-usage key of the UsageRepository's DataStore. Case 4 treats data
 * as a ProResetChecker and returns whether a non-Pro user's features are due for reset. It
 * compares the time since the stored last use with the repository's reset hours, which are read on
 * the io dispatcher. Any other index throws.
 */
package unnamed

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

import java.util.concurrent.TimeUnit

/**
 * The Pro-features cases of ProFeatureResetCoroutine: 2 records when a Pro feature was last used,
 * 4 decides whether the features are reset (ShouldResetProFeaturesUseCase).
 */
class ProFeatureUsageTask(
    val data: Any?,
    val lastUsageMillis: Long,
    val caseIndex: Int,
    ) : suspend (CoroutineScope) -> Any {

    /**
     * Fixes the task to case 4. That case reads only the checker, never lastUsageMillis.
     */
    constructor(checker: ProResetChecker) : this(checker, 0L, 4)

    override suspend fun invoke(scope: CoroutineScope): Any {
        return when (caseIndex) {
            // Returns what edit returns (the updated Preferences), not a Boolean.
            2 -> {
                (data as UsageRepository).dataStore.edit { it[UsageRepository.LAST_USAGE_TIME_KEY] = lastUsageMillis }
            }
            4 -> {
                val checker = data as ProResetChecker
                if (checker.proStatus.isPro()) {
                    checker.logger.d("User has pro, should not reset pro features")
                    // A Pro user is never reset, whatever the stored last-use time.
                    return false
                }

                // first() takes the current snapshot only. A missing key means no recorded use, so
                // the check returns false instead of computing an elapsed time.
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

                // The boundary counts as due. For example, with 24 reset hours resetMillis is
                // 86_400_000, so a last use exactly 86_400_000 ms ago yields true.
                val shouldReset = currentTimeMillis - lastUsageTime >= resetMillis
                checker.logger.d("Should reset pro features: $shouldReset")
                shouldReset
            }
            else -> error("No Pro features task $caseIndex")
        }
    }
}
