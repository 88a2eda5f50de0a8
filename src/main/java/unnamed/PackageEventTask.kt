package unnamed

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

/**
 * After the app is updated (and for every action PackageReplaceReceiver gets): [kind] 0 re-arms the
 * chime, which the update cleared; kind 1 records the new version for the "new chime mode" mark.
 */
class PackageEventTask(
    private val graph: AppGraph,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    private val logger = lazy(LoggerInitializer(5))

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Every kind other than 0 records the version, not just kind 1.
            if (kind == 0) {
                graph.beepScheduler().refresh()
            } else {
                graph.beepModeMigrator().setLastKnownVersion(graph.currentVersionProvider().versionName.value)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that the coroutine still stops.
            throw e
        } catch (e: Exception) {
            // Any other exception is only logged and not rethrown, so the caller never sees it.
            logger.value.w("Package event $kind failed: $e")
        }
    }
}
