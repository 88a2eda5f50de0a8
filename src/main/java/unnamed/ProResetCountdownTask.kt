package unnamed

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
                val logger = (useCase.second as Lazy<*>).value as AppLogger
                val message = "ObserveProFeaturesResetTimeUseCase: lastUsageTime: " + lastUsageTime
                val tag = logger.getTag()
                if (logger.config.minLevel <= LogLevel.Debug) {
                    logger.log(LogLevel.Debug, tag, message, null)
                }
                var toReturn: Long? = null
                if (lastUsageTime != null) {
                    val repository = useCase.first as ProFeaturesRepository
                    // The reset period is read on the io dispatcher and is in hours; TimeUnit
                    // converts it, e.g. 24 becomes 86,400,000 ms.
                    val resetHours = withContext(repository.dispatchers.io, RepositoryBlock(repository, null, 2)) as Number
                    val resetMillis = TimeUnit.HOURS.toMillis(resetHours.toLong())
                    val elapsedTime = System.currentTimeMillis() - lastUsageTime
                    val elapsedLogger = (useCase.second as Lazy<*>).value as AppLogger
                    val elapsedMessage = "ObserveProFeaturesResetTimeUseCase: elapsedTime: " + elapsedTime + ", resetMillis: " + resetMillis
                    val elapsedTag = elapsedLogger.getTag()
                    if (elapsedLogger.config.minLevel <= LogLevel.Debug) {
                        elapsedLogger.log(LogLevel.Debug, elapsedTag, elapsedMessage, null)
                    }
                    // Seconds left until the reset, but at least one minute.
                    toReturn = if (elapsedTime <= resetMillis) {
                        val secondsLeft = (resetMillis - elapsedTime) / 1000L
                        if (secondsLeft < 60L) 60L else secondsLeft
                    } else {
                        null
                    }
                    val resultLogger = (useCase.second as Lazy<*>).value as AppLogger
                    val resultMessage = "ObserveProFeaturesResetTimeUseCase: toReturn: " + toReturn
                    val resultTag = resultLogger.getTag()
                    if (resultLogger.config.minLevel <= LogLevel.Debug) {
                        resultLogger.log(LogLevel.Debug, resultTag, resultMessage, null)
                    }
                }
                // Null is emitted both when there is no last usage time and when the reset period
                // has already passed.
                downstream.emit(toReturn)
            }
            else -> error("No countdown flow $kind")
        }
    }
}
