package unnamed

import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

/** Begin times of the day-time window on the chosen weekdays, for the chime calculators. */
object ChimeTimeUtils {

    /** The begin time on the first chosen weekday after today (tomorrow when no day is chosen), in epoch ms. */
    fun nextChimeOnDay(now: LocalDateTime, begin: LocalTime, days: Set<DayOfWeek>): Long {
        // The search starts at 1, so today never counts. For example, a Friday with days {MONDAY}
        // gives the Monday three days on. The fallback is never reached when days is non-empty,
        // because seven consecutive days cover every weekday.
        val day = (1..7).map { now.plusDays(it.toLong()) }.firstOrNull { days.isEmpty() || it.dayOfWeek in days }
            ?: now.plusDays(1)
        // Uses the device's current zone, so a zone change between scheduling and firing moves the
        // chime.
        return day.with(begin).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    /**
     * Whether today's same-day window has passed on a day-restricted schedule, so that the next begin
     * time must fall on the next chosen weekday rather than simply tomorrow.
     */
    fun isPastTodaysWindow(current: LocalTime, begin: LocalTime, end: LocalTime, days: Set<DayOfWeek>): Boolean =
        days.isNotEmpty() && end.isAfter(begin) && !current.isBefore(end)
}
