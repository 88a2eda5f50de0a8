package unnamed

class BeepModeSync(
    private val value: FlowCollector2,
    private val migrator: BeepModeMigrator,
    private val mode: Int,
) : FlowCollector2 {
    override suspend fun emit(item: Any?) {
        // Mode 0 expects a list of used modes, and any other mode expects stored preferences.
        when(mode) {
            0 -> {
                val usedModes = item as List<BeepMode>
                // Picks the first new beep mode not already used; emits null when every mode is
                // used or the list is null.
                val newBeepMode = migrator.newBeepModes()?.find { it !in usedModes }
                migrator.logger.d { "newBeepMode: $newBeepMode" }
                value.emit(newBeepMode)
                return
            }
            1 -> {
                val it = item as StoredPreferences
                // Falls back to the current version when none was stored.
                val updatedFrom = it[BeepModeMigrator.UPDATED_FROM_VERSION_KEY] ?: migrator.loggerSource.versionName.value
                value.emit(updatedFrom)
                return
            }
            else -> {
                val it = item as StoredPreferences
                val usedBeepModesString = it[BeepModeMigrator.USED_BEEP_MODES_KEY] ?: emptySet()
                // Stored names that no longer match a BeepMode constant are dropped rather than
                // failing the read.
                val usedModes = usedBeepModesString.mapNotNull { try { BeepMode.valueOf(it) } catch (e: IllegalArgumentException) { null } }
                migrator.logger.d { "usedBeepModes: $usedModes" }
                value.emit(usedModes)
                return
            }
        }
    }
}
