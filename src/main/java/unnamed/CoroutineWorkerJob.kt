/*
 * Runs as a suspending block in a coroutine scope; for any kind other than 0 it returns whatever
 * the wrapped worker's doWork produces.
 */
package unnamed

import androidx.work.CoroutineWorker
import kotlinx.coroutines.CoroutineScope

class CoroutineWorkerJob(
    val worker: CoroutineWorker,
    val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            0 -> {
                error("Not implemented")
            }

            else -> {
                return worker.doWork()
            }
        }
    }
}
