package unnamed

import androidx.datastore.preferences.core.MutablePreferences

/** Stores a newer app version as the last known one, and the one before it as the version updated from. */
class VersionUpdate(
    private val version: String,
    private val last: String,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int,
) : suspend (MutablePreferences) -> Unit {
    /**
     * Both keys are written in the same preferences edit, so the two versions are saved together.
     */
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[BeepModeMigrator.LAST_KNOWN_VERSION_KEY] = version
        preferences[BeepModeMigrator.UPDATED_FROM_VERSION_KEY] = last
    }
}
