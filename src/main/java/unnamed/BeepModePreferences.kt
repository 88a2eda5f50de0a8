package unnamed

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** The chosen chime mode, and the modes the user has chosen before (a mode chosen once is no longer shown as new). */
class BeepModePreferences(private val storage: Storage, @JvmField val dispatchers: DispatcherSet) : ChimeModeSource, Store {

    val beepMode: Flow<BeepMode> = storage.dataStore.data.mapSettingFlow(4, BeepMode.BEEP)

    override suspend fun currentMode(): BeepMode = beepMode.first()

    /**
     * Chooses a mode and marks it as used, in the same edit.
     */
    suspend fun setBeepMode(mode: BeepMode) {
        storage.dataStore.edit {
            it[BEEP_MODE_KEY] = mode.name
            // Both keys are written in one edit, so the chosen mode is always in the used set.
            // This set only grows here and never loses a mode.
            it[BeepModeMigrator.USED_BEEP_MODES_KEY] = (it[BeepModeMigrator.USED_BEEP_MODES_KEY] ?: emptySet()) + mode.name
        }
    }

    companion object {
        @JvmField
        val BEEP_MODE_KEY = stringPreferencesKey("beep_mode")
    }
}
