package unnamed

import co.touchlab.kermit.Logger
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Plays the chime when the playback service starts for a fired alarm, then arms the next chime
 * (also when playing failed).
 */
class ChimePlaybackCoordinator(
    private val beepPlayer: Lazy<BeepPlayerImpl>,
    private val scheduler: Lazy<Scheduler>,
) {
    private val logger = lazy { LogProvider(16).invoke() as Logger }

    val chimeFired: Flow<Unit> = flow {
        logger.value.i("Chime alarm fired")
        try {
            // coroutineScope waits for every child the task launches, so refresh runs only after
            // playback ends.
            coroutineScope { PlaySoundTask(beepPlayer.value, false).invoke(this) }
        } finally {
            // NonCancellable keeps the next chime armed even when the collector is cancelled
            // mid-playback.
            withContext(NonCancellable) { scheduler.value.refresh() }
        }
        emit(Unit)
    }
}
