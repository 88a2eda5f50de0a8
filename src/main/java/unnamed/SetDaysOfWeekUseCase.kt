/*
 * Stores the weekdays, logs an analytics event and re-arms the chime, in that order. The fields
 * are set after construction; daysOfWeek must hold a ScheduleRepository, while the others are
 * skipped when null.
 */
package unnamed

import co.touchlab.kermit.Logger
import java.time.DayOfWeek

/** Sets the weekdays the chime plays on and re-arms the chime. */
class SetDaysOfWeekUseCase {
    @JvmField
    var daysOfWeek: DaysOfWeekSource? = null

    @JvmField
    var scheduler: Scheduler? = null

    @JvmField
    var analytics: Analytics? = null

    @JvmField
    var logger: Lazy<*>? = null

    suspend fun setDays(days: Set<DayOfWeek>) {
        (logger?.value as Logger?)?.d { "SetDaysOfWeekUseCase: $days" }
        (daysOfWeek as ScheduleRepository).setDays(days)
        // Days are joined by commas, e.g. "MONDAY,FRIDAY".
        analytics?.tracker?.client?.logEvent("days_of_week_set") { param("days", days.joinToString(",")) }
        scheduler?.reschedule()
    }
}
