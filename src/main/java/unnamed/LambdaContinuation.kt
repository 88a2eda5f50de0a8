package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * The base of a suspend lambda written out as a state machine (create, invoke, invokeSuspend with a
 * label), as kotlin's SuspendLambda: resuming runs invokeSuspend with the raw result (a failure as
 * kotlin's failure value, which ResultHelper.throwOnFailure throws) and hands what it returns, unless
 * it suspended again, to the completion.
 */
abstract class LambdaContinuation(arity: Int, private val completion: Continuation<Any?>?) : Continuation<Any?> {
    abstract fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?>

    abstract fun invokeSuspend(result: Any?): Any?

    override val context: CoroutineContext
        get() = completion!!.context

    override fun resumeWith(result: Result<Any?>) {
        // A throw from invokeSuspend becomes a failed outcome, so the completion receives it
        // instead of the exception escaping resumeWith.
        val outcome = runCatching { invokeSuspend(result.fold({ it }, { ResultHelper.failure(it) })) }
        // Suspending again leaves the completion alone; the next resume runs invokeSuspend once
        // more.
        if (outcome.getOrNull() === COROUTINE_SUSPENDED) return
        completion!!.resumeWith(outcome)
    }
}
