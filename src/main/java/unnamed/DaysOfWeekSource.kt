package unnamed

import java.time.DayOfWeek

/** The weekdays the chime plays on; an empty set means every day. */
interface DaysOfWeekSource {
    /**
     * An empty result means every day, never no day.
     */
    suspend fun days(): Set<DayOfWeek>
}
