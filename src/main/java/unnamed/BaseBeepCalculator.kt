/*
 * Computes the epoch-millisecond time of the next chime. With the day-time window on, a day not
 * among the chosen weekdays, or a time outside the window, yields the window's next start.
 * Otherwise, and whenever the window is off, it yields the next interval boundary after the
 * current minute.
 */
package unnamed

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * The every-N-minutes chime calculator (variant 1 of MultiRoleHelper): the next multiple of the
 * interval within the hour, inside the day-time window and on the chosen weekdays.
 */
class BaseBeepCalculator : TriggerCalculator, NextTimeProvider {

    @JvmField
    val variant: Int

    @JvmField
    var settingsRepository: Any? = null

    @JvmField
    var daysOfWeek: Any? = null

    @JvmField
    var loggerLazy: Any? = null

    @JvmField
    var intervalMinutes: Int = 0

    constructor(interval: Int, daysOfWeek: DaysOfWeekSource, settings: BeepSettingsRepository) {
        variant = 1
        intervalMinutes = interval
        settingsRepository = settings
        this.daysOfWeek = daysOfWeek
        loggerLazy = lazy(LogProvider(13))
    }

    override suspend fun computeNextTrigger(): Long? {
        val logLevel = Severity.Debug
        // Dropping seconds makes the boundary step strictly past the current minute: at 10:45 with
        // a 15-minute interval the result is 11:00, not 10:45.
        val now = LocalDateTime.now().withSecond(0).withNano(0)
        val settings = settingsRepository as BeepSettingsRepository
        var trigger: Long? = null
        if (settings.isEnabled()) {
            val start = settings.beginTime()
            val end = settings.endTime()
            val targetDays = (daysOfWeek as DaysOfWeekSource).days()
            trigger = if (targetDays.isNotEmpty() && !targetDays.contains(now.dayOfWeek)) {
                ChimeTimeUtils.nextChimeOnDay(now, start, targetDays)
            } else {
                val current = now.toLocalTime().withSecond(0).withNano(0)
                // Inside the quiet window no start time is scheduled.
                val inWindow = if (end.isAfter(start)) {
                    !current.isBefore(start) && !current.isAfter(end) && current != end
                } else {
                    // Here the window wraps midnight. With 22:00 to 06:00, both 23:00 and 03:00
                    // count as inside, while 12:00 and 06:00 itself do not.
                    current != end && (!current.isAfter(end) || !current.isBefore(start))
                }
                if (inWindow) null else {
                    val curr = now.toLocalTime().withSecond(0).withNano(0)
                    if (ChimeTimeUtils.isPastTodaysWindow(curr, start, end, targetDays)) {
                        ChimeTimeUtils.nextChimeOnDay(now, start, targetDays)
                    } else {
                        val time = now.toLocalTime()
                        val next = if (end.isAfter(start)) {
                            // For a same-day window, a time past start at this point is also past
                            // the end, so the next start is tomorrow; an earlier time waits for
                            // today's start.
                            if (time.isAfter(start)) now.plusDays(1L).with(start) else now.with(start)
                        } else {
                            now.with(start)
                        }
                        val logger = (loggerLazy as Lazy<*>).value as Logger
                        val message = "Next start time: $next (Begin time: $start, End time: $end)"
                        val tag = logger.tag
                        if (logger.config.minSeverity.compareTo(logLevel) <= 0) {
                            logger.log(logLevel, tag, null, message)
                        }
                        next.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                    }
                }
            }
        }
        if (trigger != null) return trigger
        val current = now.minute
        val interval = intervalMinutes
        // Rounds the minute down to a multiple of the interval and adds one step: minute 37 with
        // interval 15 gives 30 + 15 = 45. intervalMinutes must be positive, because the minute is
        // divided by it.
        val target = ((current / interval) * interval) + interval
        // A target of 60 or more rolls over to the top of the next hour. For an interval that
        // doesn't divide 60, such as 25, the count restarts each hour: minute 55 gives 75, so the
        // result is :00.
        val next = if (target >= 60) {
            now.plusHours(1L).withMinute(0).withSecond(0).withNano(0)
        } else {
            now.withMinute(target).withSecond(0).withNano(0)
        }
        val logger = (loggerLazy as Lazy<*>).value as Logger
        val message = "Target time: $next (Interval: $intervalMinutes minutes)"
        val tag = logger.tag
        if (logger.config.minSeverity.compareTo(logLevel) <= 0) {
            logger.log(logLevel, tag, null, message)
        }
        return next.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    /**
     * computeNextTrigger returns a value on both of its paths, so the assertion holds.
     */
    override suspend fun nextChimeTime(): Long = computeNextTrigger()!!
}
