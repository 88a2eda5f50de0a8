/*
 * Keeps the chime's vibration switch as a Boolean in the app's preference DataStore and exposes it
 * as a VibrationMode flow that readMode samples and setMode rewrites.
 */
package unnamed

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** Whether a chime vibrates, in the app's store. */
class BeepVibrationStore(private val storage: Storage, @JvmField val dispatchers: DispatcherSet) : BeepVibrationRepository {

    val vibration: Flow<VibrationMode> = storage.dataStore.data.mapSetting<Boolean>(10)
        .map { if (it) VibrationMode.ENABLED else VibrationMode.DISABLED }

    override suspend fun readMode(): VibrationMode = vibration.first()

    override suspend fun setMode(mode: VibrationMode) {
        // Only ENABLED stores true; any other mode stores false.
        storage.dataStore.edit { it[PlaybackSettings.VIBRATION] = mode == VibrationMode.ENABLED }
    }
}
