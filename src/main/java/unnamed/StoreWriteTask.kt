package unnamed

import kotlinx.coroutines.CoroutineScope

/** Writes the premium flag (kind 4) to the app's store, as a block for withContext. */
class StoreWriteTask(
    private val store: Storage,
    private val value: Boolean,
    private val completion: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope): Any {
        // Only kind 4 writes; any other kind throws IllegalStateException and nothing is stored.
        when (kind) {
            4 -> store.setProStatus(value)
            else -> error("No store write $kind")
        }
        return Unit
    }
}
