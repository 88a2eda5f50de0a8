package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** withContext for callers that hold the block as a plain function object. */
object Coroutines {
    /**
     * The unchecked cast trusts block to be a suspend CoroutineScope lambda. The overloads below
     * reach this one through callSuspend, which returns COROUTINE_SUSPENDED to their caller while
     * the work is suspended.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun withContext(context: CoroutineContext, block: Function2<*, *, *>): Any? =
        kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> Any?)

    /** The same call for a caller that passes its own continuation; returns the value or COROUTINE_SUSPENDED. */
    @JvmName("withContextResuming")
    fun withContext(context: CoroutineContext, block: Function2<*, *, *>, completion: Continuation<*>): Any? =
        callSuspend(completion) { withContext(context, block) }

    /** The same call for a block written as a suspend function of the scope. */
    @JvmName("withContextBlockResuming")
    fun withContext(context: CoroutineContext, block: suspend (CoroutineScope) -> Any?, completion: Continuation<*>): Any? =
        callSuspend(completion) { kotlinx.coroutines.withContext(context) { block(this) } }
}

/** Runs a suspend block with the caller's continuation, as compiled suspend calls do. */
@Suppress("UNCHECKED_CAST")
fun callSuspend(completion: Continuation<*>, block: suspend () -> Any?): Any? =
    (block as (Continuation<Any?>) -> Any?)(completion as Continuation<Any?>)
