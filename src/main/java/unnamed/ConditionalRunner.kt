/*
 * Collects the given flow into a StateCollector bound to the target, using collector mode 0 when
 * kind is 0 and mode 2 for every other kind.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ConditionalRunner(
    val runner: Flow<Any?>,
    val target: UiStateHolder,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                runner.collect(StateCollector(target, 0))
            }

            else -> {
                runner.collect(StateCollector(target, 2))
            }
        }
    }
}
