/*
 * Keeps the alarm mode in the shared Preferences DataStore under alarm_manager_type, and reads it
 * back through mapSetting.
 */
package unnamed

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.Flow

/** How the chime's alarm is armed (alarm clock or exact alarm). */
class AlarmManagerTypeRepository(private val storage: Storage, @JvmField val dispatchers: DispatcherSet) {

    val alarmMode: Flow<AlarmPermission> = storage.dataStore.data.mapSetting(5)

    suspend fun setAlarmMode(mode: AlarmPermission) {
        // Stored as the enum ordinal, so reordering the AlarmPermission entries changes what saved
        // values mean.
        storage.dataStore.edit { it[KEY] = mode.ordinal }
    }

    companion object {
        @JvmField
        val KEY = intPreferencesKey("alarm_manager_type")
    }
}
