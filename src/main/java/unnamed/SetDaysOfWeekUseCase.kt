package unnamed

import co.touchlab.kermit.Logger
import java.time.DayOfWeek

/** Sets the weekdays the chime plays on and re-arms the chime. */
class SetDaysOfWeekUseCase {
    @JvmField
    var daysOfWeek: DaysOfWeekSource? = null

    @JvmField
    var store: Scheduler? = null

    @JvmField
    var logger: Analytics? = null

    @JvmField
    var factory: Lazy<*>? = null

    suspend fun setDays(days: Set<DayOfWeek>) {
        (factory?.value as Logger?)?.d { "SetDaysOfWeekUseCase: $days" }
        (daysOfWeek as ScheduleRepository).setDays(days)
        logger?.tracker?.client?.logEvent("days_of_week_set") { param("days", days.joinToString(",")) }
        store?.reschedule()
    }
}
