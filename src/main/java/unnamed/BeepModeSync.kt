/*
 * Adapts each item from an upstream flow and forwards one value to the wrapped collector, with
 * `mode` choosing the conversion. Mode 0 turns a list of used beep modes into the first unused
 * one, mode 1 reads the stored "updated from" version out of preferences, and any other mode
 * decodes the set of used beep-mode names.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BeepModeSync(
    private val value: FlowCollector<Any?>,
    private val migrator: BeepModeMigrator,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(item: Any?) {
        when(mode) {
            0 -> {
                val usedModes = item as List<BeepMode>
                // Emits null when `newBeepModes()` returns null or every candidate is already
                // used.
                val newBeepMode = migrator.newBeepModes()?.find { it !in usedModes }
                migrator.logger.d { "newBeepMode: $newBeepMode" }
                value.emit(newBeepMode)
                return
            }
            1 -> {
                val it = item as Preferences
                // Falls back to the current version when none was stored.
                val updatedFrom = it[BeepModeMigrator.UPDATED_FROM_VERSION_KEY] ?: migrator.versionProvider.versionName.value
                value.emit(updatedFrom)
                return
            }
            else -> {
                val it = item as Preferences
                val usedBeepModesString = it[BeepModeMigrator.USED_BEEP_MODES_KEY] ?: emptySet()
                // A stored name that matches no `BeepMode` constant is skipped instead of failing
                // the whole emission.
                val usedModes = usedBeepModesString.mapNotNull { try { BeepMode.valueOf(it) } catch (e: IllegalArgumentException) { null } }
                migrator.logger.d { "usedBeepModes: $usedModes" }
                value.emit(usedModes)
                return
            }
        }
    }
}
