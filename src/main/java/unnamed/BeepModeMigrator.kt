/*
 * Tracks a stored app version in a preferences DataStore and reports which beep modes were
 * introduced after it. getNewBeepModes reads a version value from the store and filters the mode
 * map against it, while setLastKnownVersion parses dotted version strings and writes only on a
 * strict increase.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import co.touchlab.kermit.Logger
import kotlinx.coroutines.flow.first

class BeepModeMigrator(
    val dataStore: DataStore<Preferences>,
    val versionProvider: CurrentVersionProvider,
) {
    val lazyLogger = lazy(BackoffConfig(4))

    val logger: Logger
        get() = lazyLogger.value as Logger

    suspend fun getNewBeepModes(): List<BeepMode>? {
        val lastKnownVersion = VersionFlow(dataStore.data, this, 1).first()
        logger.d { "getNewBeepModes from version: $lastKnownVersion" }
        // Each entry's mode is kept only when its introducing version compares above the stored
        // one, so an empty map yields an empty list, never null.
        return BeepModeVersions.introducedIn.entries
            .map { (value, version) ->
                value.takeIf { lastKnownVersion < version }
            }
            .filterNotNull()
    }

    suspend fun setLastKnownVersion(version: String) {
        // Destructuring needs at least three dot-separated integers: "1.2" throws on the missing
        // part, "1.2.x" fails toInt, and extra parts are ignored.
        val (major, minor, patch) = version.split(".")
            .map { it.toInt() }

        val lastKnownVersion = MappedFlow(dataStore.data, 19).first()
        logger.d { "Setting last known version to: $version from: $lastKnownVersion" }

        // The stored string must follow the same three-part rule or the call throws before any
        // write.
        val (lastMajor, lastMinor, lastPatch) = lastKnownVersion.split(".")
            .map { it.toInt() }

        // Only store the version when it is newer than the stored one.
        if (
            major > lastMajor ||
            (major >= lastMajor && minor > lastMinor) ||
            (major >= lastMajor && minor >= lastMinor && patch > lastPatch)
        ) {
            // Example: 1.3.0 over a stored 1.2.9 passes the minor clause, 1.2.9 over 1.3.0 fails
            // all three, and an equal version is never rewritten.
            dataStore.edit(VersionUpdate(version, lastKnownVersion, null, 5))
        }
    }

    suspend fun newBeepModes(): List<BeepMode>? = getNewBeepModes()

    companion object {
        val USED_BEEP_MODES_KEY = stringSetPreferencesKey("used_beep_modes")
        val LAST_KNOWN_VERSION_KEY = stringPreferencesKey("last_known_version")
        val UPDATED_FROM_VERSION_KEY = stringPreferencesKey("updated_from_version")
    }
}
