package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Collects [source] for the given scope: [kind] 0 goes through [collectFrom], any other kind
 * through [CollectSource.collectInto].
 */
class BillingFlowTask(private val kind: Int, private val source: FlowSource, private val t: InputBlocker) {

  suspend fun invoke(scope: CoroutineScope) {
    when (this.kind) {
      // Only kind 0 uses collectFrom; every other value needs a CollectSource.
      0 -> {
        val task = CollectTask(scope, t, null)
        collectFrom(source, task)
      }
      else -> {
        val task = SharedCollectTask(scope, t, null)
        (source as CollectSource).collectInto(task)
      }
    }
  }
}
