package unnamed

import androidx.datastore.preferences.core.MutablePreferences

/** Stores a chime switch: [kind] 2 chimes on or off, 3 the "use day time" window. */
class FlagRequest(
    private val value: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Any kind other than 2 writes the day-time key, not only kind 3.
        preferences[if (kind == 2) ToggleSettings.BEEP_ENABLED else IntervalSettings.USE_DAY_TIME] = value
    }
}
