/*
 * Acts as one Flow whose collecting behavior is chosen by the integer state fixed at construction,
 * with delegate as the upstream source and payload as the operation argument. Each branch casts
 * delegate and payload to the types it expects, so a mismatched pair fails with ClassCastException
 * only when the flow is collected. Most branches wrap the downstream collector in a
 * ServiceCoroutineTask tagged with a kind number and hand it upstream; the others combine several
 * flows, handle failures or retry. The class holds no mutable state, so every collection runs on
 * its own.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector

class StateDispatcher(val state: Int, val delegate: Any, val payload: Any?): Flow {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        // The kind number given to ServiceCoroutineTask equals state for 0, 1 and 11 to 15 but is
        // shifted by one for 2 to 5 (state 2 gives kind 3, state 5 gives kind 6); any state
        // outside 0 to 15 gives kind 18.
        when (this.state) {
            0 -> {
                val e = this.delegate as Flow
                e.invoke(ServiceCoroutineTask(0, collector, payload as ValueTransform<*>))
            }
            1 -> {
                val e = this.delegate as Flow
                e.invoke(ServiceCoroutineTask(1, collector, payload as KeyedTransform<*, *>))
            }
            2 -> {
                val e = this.delegate as Flow
                e.invoke(ServiceCoroutineTask(3, collector, payload as ValueCheck<*>))
            }
            3 -> {
                val e = this.delegate as Flow
                e.invoke(ServiceCoroutineTask(4, collector, payload as IndexedTransform<*, *, *>))
            }
            4 -> {
                val e = this.delegate as Flow
                e.invoke(ServiceCoroutineTask(5, collector, payload as String))
            }
            5 -> {
                val source = this.delegate as CollectSource<Any?, Unit>
                source.collect(ServiceCoroutineTask(6, collector, payload as EmitCallback<*, *, *, *>))
            }
            6 -> {
                val flows = this.delegate as Array<Flow>
                // Unlike branch 10, this builds a new ArrayFactory over the flows array instead of
                // using the shared INSTANCE.
                FlowSupport.combineFlows(collector, ArrayFactory(flows), CombineTransformBlock<Any?>(null, payload as CombineTransform<*>), flows)
            }
            7 -> {
                // Collects upstream and hands a caught failure to the handler
                val cause = CoroutineUtils.collectCatching(this.delegate as Flow, collector)
                // A null cause means upstream finished normally, so the handler runs only on
                // failure, and anything it throws reaches the caller.
                if (cause != null) {
                    val handler = this.payload as suspend (FlowCollector<Any?>, Throwable) -> Unit
                    handler.invoke(collector, cause)
                }
            }
            8 -> {
                // Collects upstream again as long as the checker accepts the failure and attempt count
                var attempt: Long = 0
                while (true) {
                    // Null from collectCatching means a clean completion, which ends the loop by
                    // returning.
                    val cause = CoroutineUtils.collectCatching(delegate as UpstreamFlow, collector) ?: return
                    val checker = payload as UnfinishedWorkChecker<FlowCollector<Any?>, Throwable, Long, Boolean>
                    // For example, if upstream fails three times and the checker accepts attempts
                    // 0 and 1 but rejects 2, upstream is collected three times and the third cause
                    // is rethrown.
                    if (!checker.invoke(collector, cause, attempt)) {
                        throw cause
                    }
                    // attempt is local to this call, so each new collection starts counting at
                    // zero.
                    attempt++
                }
            }
            9 -> {
                val source = this.delegate as CollectSource<Any?, Unit>
                val conditionCollector = ServiceCoroutineTask(payload as CollectCondition, collector)
                try {
                    source.collect(conditionCollector)
                } catch (e: AbortCollectException) {
                    // Only an abort raised by this collector ends the collection quietly
                    if (e.owner !== conditionCollector) {
                        throw e
                    }
                    // Reached only after this collector's own abort was caught, checking the
                    // current coroutine context before invoke returns normally.
                    FlowSupport.ensureActive(coroutineContext)
                }
            }
            10 -> {
                val flows = this.delegate as Array<Flow>
                FlowSupport.combineFlows(collector, ArrayFactory.INSTANCE, SuspendBlock(null, payload as CombineFunction, 2), flows)
            }
            11 -> {
                val e = this.delegate as Flow
                e.invoke(ServiceCoroutineTask(11, collector, payload as Array<String>))
            }
            12 -> {
                val e = this.delegate as Flow
                e.invoke(ServiceCoroutineTask(12, collector, payload as ValueListener))
            }
            13 -> {
                val source = this.delegate as StateSource
                source.collect(ServiceCoroutineTask(13, collector, payload as ValueConsumer))
            }
            14 -> {
                val adapter = this.delegate as FlowAdapter
                adapter.collect(ServiceCoroutineTask(14, collector, payload as EmitCallback<*, *, *, *>))
            }
            15 -> {
                val e = this.delegate as Flow
                e.invoke(ServiceCoroutineTask(15, collector, payload as ValueFilter))
            }

            else -> {
                // Any other state treats delegate as another StateDispatcher, so dispatchers can
                // nest and the inner one picks its own branch.
                val yb = this.delegate as StateDispatcher
                yb.invoke(ServiceCoroutineTask(18, collector, payload as ValueOperator<*>))
            }
        }
    }
}
