package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/** The end of a temporary mute of the chimes, in epoch milliseconds; none while not muted. */
class MuteRepository(storage: Storage, dispatchers: DispatcherSet) {
    @JvmField
    val dataStore: DataStore<Preferences> = storage.dataStore

    /**
     * Mute edits run on the io dispatcher.
     */
    @JvmField
    val dispatcher: CoroutineContext = dispatchers.io

    /** The end of the mute, or null; an end that has passed is cleared when read. */
    @Suppress("UNCHECKED_CAST")
    val mutedUntil: Flow<Long?> = flow { dataStore.data.collect(MutedUntilTask(0, this as FlowCollector<Any?>, this@MuteRepository)) }

    /**
     * An end equal to now counts as not muted. Reading through mutedUntil also clears an end that
     * has passed.
     */
    suspend fun isMuted(): Boolean = mutedUntil.first()?.let { it > System.currentTimeMillis() } ?: false

    suspend fun muteUntil(epochMillis: Long) = withContext(dispatcher) {
        // Overwrites any earlier end. An end already in the past is cleared at the next read.
        dataStore.edit { it[EXPIRES_AT_KEY] = epochMillis }
    }

    suspend fun unmute() = withContext(dispatcher) {
        // Removing an absent key leaves the store unchanged.
        dataStore.edit { it.remove(EXPIRES_AT_KEY) }
    }

    companion object {
        /**
         * The key name is what devices have stored; renaming it loses any running mute.
         */
        @JvmField
        val EXPIRES_AT_KEY = longPreferencesKey("muted_until")
    }
}

suspend fun isMuted(repository: MuteRepository): Boolean = repository.isMuted()
