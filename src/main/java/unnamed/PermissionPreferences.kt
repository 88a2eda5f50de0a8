package unnamed

import android.Manifest
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Which runtime permissions the app has asked for. */
interface PermissionPreferences {
    val notificationPermissionAsked: Flow<Boolean>

    suspend fun setPermissionAsked(permission: String)
}

/** The permission preferences in the app's store (ServiceFactory case 27). */
class DefaultPermissionPreferences(private val storage: Storage, @JvmField val dispatchers: DispatcherSet) : PermissionPreferences {
    override val notificationPermissionAsked: Flow<Boolean> = storage.dataStore.data.mapSetting(20)

    override suspend fun setPermissionAsked(permission: String) {
        // There is one key per permission name, for example
        // permission_asked_android.permission.POST_NOTIFICATIONS.
        storage.dataStore.edit { it[booleanPreferencesKey("permission_asked_$permission")] = true }
    }
}

/** Android 13+: asks for the notification permission on the first start only, as the preferences record it. */
fun PermissionPreferences.askNotificationsOnce(activity: ComponentActivity) {
    // Below Android 13 nothing is asked and nothing is recorded.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
    activity.lifecycleScope.launch {
        if (!notificationPermissionAsked.first()) {
            activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
            // This is recorded right after the request is sent, whatever the user answers, so a
            // later call does not ask again.
            setPermissionAsked(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
