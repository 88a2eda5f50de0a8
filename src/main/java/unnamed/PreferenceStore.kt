package unnamed

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow

/** Which runtime permissions the app has asked for (the container's PermissionPreferences). */
interface PreferenceStore {
    val notificationPermissionAsked: Flow<Boolean>

    suspend fun setPermissionAsked(permission: String)
}

typealias PermissionPreferences = PreferenceStore

/** The permission preferences in the app's store (ServiceFactory case 27). */
class DefaultPermissionPreferences(private val storage: Storage, @JvmField val dispatchers: DispatcherSet) : PreferenceStore {
    override val notificationPermissionAsked: Flow<Boolean> = storage.dataStore.data.mapSetting(20)

    override suspend fun setPermissionAsked(permission: String) {
        storage.dataStore.edit { it[booleanPreferencesKey("permission_asked_$permission")] = true }
    }
}
