package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The app's one Preferences DataStore, shared by every repository, with the Pro status it holds. */
class Storage(@JvmField val dataStore: DataStore<Preferences>, @JvmField val dispatchers: DispatcherSet) {

    /**
     * The raw preferences, for callers that read keys this class does not name.
     */
    fun getData(): Flow<Preferences> = dataStore.data

    /**
     * An unset key reads as false, so a fresh install is not Pro until setProStatus(true) has run.
     */
    val proStatus: Flow<Boolean> = dataStore.data.map { it[PRO_STATUS_KEY] ?: false }

    /**
     * Suspends until the edit is written; a failed write throws and keeps the previous value.
     */
    suspend fun setProStatus(isPro: Boolean) {
        dataStore.edit { it[PRO_STATUS_KEY] = isPro }
    }

    companion object {
        @JvmField
        val PRO_STATUS_KEY = booleanPreferencesKey("pro_status")
    }
}

/** Where the Pro status is read from: the app's store. */
typealias StatusSource = Storage
