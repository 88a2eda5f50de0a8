package unnamed

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The time the next chime is armed for, as the scheduler stored it, and its text for the settings screen. */
class DefaultNextTimeRepository(private val storage: Storage, @JvmField val dispatchers: DispatcherSet) : NextTimeRepository {

    /**
     * Emits null while nothing is stored, for example after setNextTime(null).
     */
    override val nextTime: Flow<Long?> = storage.dataStore.data.map { it[NEXT_BEEP_TIME_KEY] }

    val nextBeepTime: Flow<LocalDateTime?> = nextTime.mapSetting(27)

    override suspend fun setNextTime(millis: Long?) {
        // Null removes the key rather than storing a value, so readers see null instead of a stale
        // time.
        storage.dataStore.edit { if (millis == null) it.remove(NEXT_BEEP_TIME_KEY) else it[NEXT_BEEP_TIME_KEY] = millis }
    }

    /** The next chime as text: its time within the next day, else its day and time. */
    fun nextBeepText(formatters: Pair<DateTimeFormatter, DateTimeFormatter>): Flow<String?> =
        nextBeepTime.mapSettingFlow(6, formatters)

    companion object {
        // This name is the key in the stored data. Renaming it loses the time already saved.
        @JvmField
        val NEXT_BEEP_TIME_KEY = longPreferencesKey("next_beep_time")
    }
}
