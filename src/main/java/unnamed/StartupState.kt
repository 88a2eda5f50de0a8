package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import co.touchlab.kermit.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The screen the app opens on. */
enum class StartupScreen { MAIN, GET_PRO }

/** The app's launch counter and its two status flags, in the app's store. */
class StatusOwner(@JvmField val datastore: DataStore<Preferences>, @JvmField val appContext: StartupDispatcher) {
    /**
     * These are preference keys matched by name, so renaming a string loses the value already
     * saved on a device.
     */
    companion object {
        /**
         * The launch counter is stored as an Int under "start_count".
         */
        @JvmField val COUNT_KEY = intPreferencesKey("start_count")
        @JvmField val FIRST_FLAG_KEY = booleanPreferencesKey("status_first_flag")
        @JvmField val SECOND_FLAG_KEY = booleanPreferencesKey("status_second_flag")
    }
}

/** The dispatcher the launch counter is read and written on. */
class StartupDispatcher(@JvmField val dispatcher: CoroutineDispatcher)

/** What StartupNavigator decides with: the launch counter, the promo switch and the launches that show Get Pro. */
class BeepSettingsState(
    @JvmField val startCounter: StatusOwner,
    @JvmField val promoSettings: PromoConfig,
    @JvmField val logger: Lazy<Logger>,
    @JvmField val promoStarts: List<Int>
)
