/*
 * Suspending callable that ignores its scope and calls execute() on the target.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SuspendCall(
    private val target: TaskTarget,
    private val variant: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        target.execute()
    }
}
