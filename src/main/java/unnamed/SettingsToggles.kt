/*
 * Two suspend use cases that toggle a setting. Each one logs at debug level, sends an enabled or
 * disabled analytics event, and writes the flag on the worker dispatcher through
 * FlagSuspendLambda. It then refreshes the scheduler, which runs only after that worker block has
 * finished. variant selects which lazy logger factory is used, and the logger is first built on
 * the first toggle.
 */
package unnamed

import co.touchlab.kermit.Severity
import kotlinx.coroutines.withContext

class SettingsToggles(
    val appContainer: BeepSettingsRepository,
    val scheduler: Scheduler,
    val analytics: Analytics,
    variant: Int
) {
    val logger = when (variant) {
        1 -> lazy(LoggerFactory(0))
        else -> lazy(LoggerInitializer(23))
    }

    // Переключаем звуковой сигнал (beep_enabled).
    suspend fun setBeepEnabled(enabled: Boolean) {
        val log = logger.value
        val message = "SetBeepEnabledUseCase: $enabled"
        val tag = log.tag
        // The message string is built even when debug is filtered out.
        if (log.config.minSeverity <= Severity.Debug) log.log(Severity.Debug, tag, null, message)
        // Only the beep toggle also writes beep_enabled to the analytics preference store;
        // setUseDayTime has no such write.
        analytics.preferences.store.putBoolean(enabled, "beep_enabled")
        if (enabled) analytics.tracker.client.logEvent("beep_enabled", PresetLambda(3))
        else analytics.tracker.client.logEvent("beep_disabled", PresetLambda(3))
        // The last argument, 0 here and 1 in setUseDayTime, is the only difference between the two
        // worker writes.
        withContext(appContainer.dispatchers.worker, FlagSuspendLambda(appContainer, enabled, null, 0))
        scheduler.refresh()
    }

    // Переключаем использование дневного времени (use_day_time).
    suspend fun setUseDayTime(enabled: Boolean) {
        val log = logger.value
        val message = "SetUseDayTimeUseCase: $enabled"
        val tag = log.tag
        if (log.config.minSeverity <= Severity.Debug) log.log(Severity.Debug, tag, null, message)
        if (enabled) analytics.tracker.client.logEvent("enable_use_day_time", PresetLambda(3))
        else analytics.tracker.client.logEvent("disable_use_day_time", PresetLambda(3))
        withContext(appContainer.dispatchers.worker, FlagSuspendLambda(appContainer, enabled, null, 1))
        scheduler.refresh()
    }
}
