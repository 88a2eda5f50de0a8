package unnamed

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Reads the end of a temporary mute (case 0 of ServiceCoroutineTask): an end time that has passed
 * is cleared from the store and read as no mute.
 */
class MutedUntilTask(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : FlowCollector<Any?> {

    /**
     * Only kind 0 is handled; any other kind throws.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val downstream = target as FlowCollector<Any?>
                // Expiry is in epoch milliseconds and is compared against the wall clock; a time
                // equal to now already counts as expired.
                var expiresAt = (value as Preferences)[MuteRepository.EXPIRES_AT_KEY]
                // An expiry time that has already passed is cleared and reported as null.
                if (expiresAt != null && expiresAt <= System.currentTimeMillis()) {
                    // The stored expiry is cleared on the store's dispatcher before null is
                    // emitted, so the stale value is not read again later.
                    withContext((payload as MuteRepository).dispatcher) { (payload as MuteRepository).dataStore.edit { it.remove(MuteRepository.EXPIRES_AT_KEY) } }
                    expiresAt = null
                }
                // Each store update yields one value downstream, which is null when there is no
                // mute.
                downstream.emit(expiresAt)
            }
            else -> error("No mute flow $kind")
        }
    }
}
