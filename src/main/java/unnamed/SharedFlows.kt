package unnamed

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** kotlinx BufferOverflow and the MutableSharedFlow factory under the names the promo code uses. */
typealias OverflowPolicy = BufferOverflow
typealias SharedFlows = SharedFlowFactory

/** A kotlinx MutableSharedFlow of events, under the name Java callers use. */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class EventFlow(flow: MutableSharedFlow<Any?>) : MutableSharedFlow<Any?> by flow

/** The read-only view of an EventFlow. */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class BufferedFlowHolder(events: EventFlow) : SharedFlow<Any?> by events

object SharedFlowFactory {
    /** MutableSharedFlow(replay, extraBufferCapacity, onBufferOverflow); a null policy suspends. */
    @JvmStatic
    fun create(replay: Int, extraBufferCapacity: Int, onBufferOverflow: BufferOverflow?): EventFlow =
        EventFlow(MutableSharedFlow(replay, extraBufferCapacity, onBufferOverflow ?: BufferOverflow.SUSPEND))
}
