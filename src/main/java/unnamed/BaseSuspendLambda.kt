package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** A coroutine's continuation as the Pro-feature reset passes it. */
typealias CoroutineContinuation = Continuation<Any?>

/** Rethrows the failure a suspension resumed with (kotlin's throwOnFailure), under the Pro-feature reset's name. */
typealias CoroutineSupport = ResultHelper

/** A suspend lambda with a receiver, as a function of the receiver and the continuation. */
typealias TwoArgFunction = (Any?, Any?) -> Any?

object CoroutineState {
    /** What a suspend call returns when it suspended (kotlin's COROUTINE_SUSPENDED). */
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}

object ErrorSupport {
    fun illegalState(message: String): Nothing = throw IllegalStateException(message)
}

/**
 * The base of the suspend lambdas written out by hand in Kotlin (the Java ones extend kotlin's
 * SuspendLambda itself, which Kotlin cannot override: its members take a Result). invoke runs
 * invokeSuspend from its start; a suspension resumes it with the value, or with a failure that
 * ResultHelper.throwOnFailure rethrows; once it returns anything but COROUTINE_SUSPENDED after
 * a resume, the completion resumes with that value.
 */
abstract class BaseSuspendLambda(
    @JvmField val arity: Int,
    @JvmField val completion: Continuation<Any?>?
) : Continuation<Any?> {

    /**
     * A lambda built with a null completion throws on this !! as soon as its context is read.
     */
    override val context: CoroutineContext
        get() = completion!!.context

    abstract fun create(value: Any?, completion: Continuation<Any?>?): Continuation<Any?>

    abstract fun invokeSuspend(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome: Result<Any?> = try {
            // A failed resume is handed on as a failure value, so invokeSuspend must rethrow it
            // through ResultHelper.throwOnFailure before using the value.
            val value = invokeSuspend(result.getOrElse { ResultHelper.failure(it) })
            // On suspension the completion is not resumed; the next resumeWith picks up from
            // there.
            if (value === CoroutineState.COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // Any exception thrown by invokeSuspend reaches the completion as a failure and is not
        // thrown to whoever resumed this lambda.
        completion!!.resumeWith(outcome)
    }
}
