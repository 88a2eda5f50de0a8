package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Mutes the chimes for an hour ([kind] 0) or unmutes them (any other kind); the playback
 * notification follows the stored mute.
 */
class MuteToggleTask(
    private val graph: AppGraph,
    @Suppress("UNUSED_PARAMETER") receiver: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    private val logger = lazy(LoggerInitializer(25))

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = graph.getMuteRepository()
        // Only kind 0 mutes; every other kind unmutes.
        if (kind == 0) {
            // 3_600_000 ms is 60 minutes, so a mute at 10:00 ends at 11:00.
            val until = System.currentTimeMillis() + MUTE_DURATION_MS
            repository.muteUntil(until)
            logger.value.i("Muted until $until")
        } else {
            repository.unmute()
            logger.value.i("Unmuted")
        }
    }

    companion object {
        const val MUTE_DURATION_MS = 3_600_000L
    }
}
