package unnamed

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow

/** Whether chimes are skipped while music plays or a call is on. */
class SuppressSoundRepository(private val storage: Storage, @JvmField val dispatchers: DispatcherSet) {
    @JvmField
    val dataStore = storage.dataStore

    /**
     * The index picks a case of the shared settings mapper; changing it changes which setting this
     * flow reports.
     */
    val suppressWhenMediaOrCall: Flow<Boolean> = storage.dataStore.data.mapSetting(12)

    suspend fun setSuppressWhenMediaOrCall(enabled: Boolean) {
        storage.dataStore.edit { it[PlaybackSettings.SUPPRESS_WHEN_MEDIA_OR_CALL] = enabled }
    }
}
