/*
 * Keeps the chime's weekdays in the settings store, as a flow for readers, a one-shot read of its
 * current value, and a write.
 */
package unnamed

import androidx.datastore.preferences.core.edit
import java.time.DayOfWeek
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** The weekdays the chime plays on. */
class ScheduleRepository(private val storage: Storage, @JvmField val dispatchers: DispatcherSet) : DaysOfWeekSource {

    val daysFlow: Flow<Set<DayOfWeek>> = storage.dataStore.data.mapSetting(6)

    override suspend fun days(): Set<DayOfWeek> = daysFlow.first()

    suspend fun setDays(days: Set<DayOfWeek>) {
        // Stored as weekday names, e.g. {MONDAY, FRIDAY}; the new set replaces the old one whole.
        storage.dataStore.edit { it[RepeatDaySettings.DAYS] = days.map { day -> day.name }.toSet() }
    }
}
