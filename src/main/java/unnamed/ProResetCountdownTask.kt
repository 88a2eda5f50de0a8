/*
 * Turns each value of the last-use flow into the seconds left before the Pro features reset, and
 * emits that downstream. Only kind 14 is handled; any other kind throws on the first value. For
 * kind 14, target is the downstream collector and payload is a FieldPair holding the repository
 * (first) and a lazy logger (second). For each value it logs at debug level and reads the reset
 * hours on the io dispatcher through RepositoryBlock kind 2. It then emits the clamped seconds
 * left, or null when no use is recorded or the period has passed.
 */
package unnamed

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * The Pro-features countdown of ServiceCoroutineTask (its kind 14, ObserveProFeaturesResetTimeUseCase):
 * for each last-use time, the seconds left until the features are reset, or null.
 */
class ProResetCountdownTask(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            14 -> {
                val downstream = target as FlowCollector<Any?>
                val lastUsageTime = value as Long?
                val useCase = payload as FieldPair
                // Reading the Lazy creates the logger on first access. The same instance is reused
                // by the later log steps.
                val logger = (useCase.second as Lazy<*>).value as Logger
                val message = "ObserveProFeaturesResetTimeUseCase: lastUsageTime: " + lastUsageTime
                val tag = logger.tag
                // The message string is built before this check, but it is written only when the
                // configured minimum severity is Debug or lower.
                if (logger.config.minSeverity <= Severity.Debug) {
                    logger.log(Severity.Debug, tag, null, message)
                }
                // Stays null when no last-use time is stored, so the collector sees null rather
                // than a countdown.
                var toReturn: Long? = null
                if (lastUsageTime != null) {
                    val repository = useCase.first as ProFeaturesRepository
                    // withContext returns the block's result as Any. RepositoryBlock kind 2 yields
                    // the Int reset hours, so it is read through Number.
                    val resetHours = withContext(repository.dispatchers.io, RepositoryBlock(repository, null, 2)) as Number
                    val resetMillis = TimeUnit.HOURS.toMillis(resetHours.toLong())
                    // If the clock is behind the stored time, elapsedTime is negative. It still
                    // passes the check below and gives more seconds than the full period.
                    val elapsedTime = System.currentTimeMillis() - lastUsageTime
                    val elapsedLogger = (useCase.second as Lazy<*>).value as Logger
                    val elapsedMessage = "ObserveProFeaturesResetTimeUseCase: elapsedTime: " + elapsedTime + ", resetMillis: " + resetMillis
                    val elapsedTag = elapsedLogger.tag
                    if (elapsedLogger.config.minSeverity <= Severity.Debug) {
                        elapsedLogger.log(Severity.Debug, elapsedTag, null, elapsedMessage)
                    }
                    // Seconds left until the reset, but at least one minute.
                    toReturn = if (elapsedTime <= resetMillis) {
                        // Integer division drops partial seconds. With 24 reset hours (86_400_000
                        // ms), an elapsed 3_600_000 gives 82_800, and an elapsed 86_370_000 gives
                        // 30, which is raised to 60.
                        val secondsLeft = (resetMillis - elapsedTime) / 1000L
                        if (secondsLeft < 60L) 60L else secondsLeft
                    } else {
                        // Past the period the result is null, the same as when no use is recorded.
                        null
                    }
                    val resultLogger = (useCase.second as Lazy<*>).value as Logger
                    val resultMessage = "ObserveProFeaturesResetTimeUseCase: toReturn: " + toReturn
                    val resultTag = resultLogger.tag
                    if (resultLogger.config.minSeverity <= Severity.Debug) {
                        resultLogger.log(Severity.Debug, resultTag, null, resultMessage)
                    }
                }
                // Exactly one value goes downstream per upstream value, null included.
                downstream.emit(toReturn)
            }
            else -> error("No countdown flow $kind")
        }
    }
}
