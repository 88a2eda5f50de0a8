/*
 * Exposes each chime setting from the shared DataStore as a flow, with suspend getters that read
 * its current value once and setters that edit it. Begin and end times are stored as HH:mm text
 * and fall back to 08:00 and 22:00 when absent or unreadable. The interval falls back to its
 * default when outside 1 to 60.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The chime settings: chimes on or off, the interval, and the "use day time" window (begin and end)
 * inside which the chime plays. Callers also name it BeepEnabledRepository and BeepIntervalRepository.
 */
class BeepSettingsRepository(storage: Storage, @JvmField val dispatchers: DispatcherSet) : Store {
    @JvmField
    val dataStore: DataStore<Preferences> = storage.dataStore

    val beepEnabled: Flow<Boolean> = dataStore.data.mapSetting(0)
    val useDayTime: Flow<Boolean> = dataStore.data.mapSetting(3)
    val intervalFlow: Flow<Int> = dataStore.data.mapSetting(2)
    val beginTimeFlow: Flow<LocalTime> = dataStore.data.map { parse(it[BEGIN_TIME], DEFAULT_BEGIN) }
    val endTimeFlow: Flow<LocalTime> = dataStore.data.map { parse(it[END_TIME], DEFAULT_END) }

    suspend fun isBeepEnabled(): Boolean = beepEnabled.first()

    /**
     * Reads the day-time window flag; the master chime switch is read by isBeepEnabled.
     */
    suspend fun isEnabled(): Boolean = useDayTime.first()

    suspend fun beginTime(): LocalTime = beginTimeFlow.first()

    suspend fun endTime(): LocalTime = endTimeFlow.first()

    /**
     * Formatting to HH:mm drops seconds, so 07:30:45 is stored as 07:30.
     */
    suspend fun setBeginTime(time: LocalTime) {
        dataStore.edit { it[BEGIN_TIME] = time.format(FORMAT) }
    }

    suspend fun setEndTime(time: LocalTime) {
        dataStore.edit { it[END_TIME] = time.format(FORMAT) }
    }

    /** Minutes between chimes; a stored value outside 1 to 60 reads as the default. */
    suspend fun interval(): Int = intervalFlow.first().takeIf { it in 1..60 } ?: IntervalSettings.DEFAULT_INTERVAL

    /**
     * Stores any value unchecked. interval() turns a stored 0 or 90 into the default, so callers
     * going through it never get zero.
     */
    suspend fun setInterval(minutes: Int) {
        dataStore.edit { it[SETTING] = minutes }
    }

    companion object {
        @JvmField
        val SETTING = IntervalSettings.INTERVAL

        @JvmField
        val THEME = AppearanceSettings.THEME_MODE

        @JvmField
        val BEGIN_TIME = stringPreferencesKey("begin_time")

        @JvmField
        val END_TIME = stringPreferencesKey("end_time")

        private val FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
        private val DEFAULT_BEGIN: LocalTime = LocalTime.of(8, 0)
        private val DEFAULT_END: LocalTime = LocalTime.of(22, 0)

        /**
         * Text that isn't two-digit HH:mm, such as 7:30 or 25:00, throws DateTimeParseException
         * and reads as the default.
         */
        private fun parse(text: String?, default: LocalTime): LocalTime =
            try {
                if (text == null) default else LocalTime.parse(text, FORMAT)
            } catch (e: DateTimeParseException) {
                default
            }
    }
}
