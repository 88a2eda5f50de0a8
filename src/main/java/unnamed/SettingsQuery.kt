package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Reads a playback setting of the chime settings: [id] 3 the volume, 2 the channel. */
class SettingsQuery(
    private val owner: BeepSettingsRepository,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val id: Int,
) : suspend (CoroutineScope) -> Any? {
    /**
     * Any id other than 3 reads setting 11. first() takes one current value, so later edits do not
     * reach this call.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        owner.dataStore.data.mapSetting<Any?>(if (id == 3) 13 else 11).first()
}

/** Reads a playback preference: [id] 29 whether to skip while music plays or a call is on. */
class PreferenceQuery(
    private val owner: SuppressSoundRepository,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val id: Int,
) : suspend (CoroutineScope) -> Any? {
    /**
     * The id is not read here.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = owner.suppressWhenMediaOrCall.first()
}
