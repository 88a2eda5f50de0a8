/*
 * Deletes a user ringtone in two steps that label tracks. Step 0 logs the id at Debug, creates a
 * shared ObjectRef, and hands DeleteRingtoneTask to withContext on the repository's io dispatcher.
 * If that call suspends, the step returns the suspended marker; the coroutine then resumes in step
 * 1, which reads the ref back from capture2. On both paths the result is the ref's element, the
 * Boolean the delete task wrote. Only caseId 6 is handled; any other id throws.
 */
package unnamed

import co.touchlab.kermit.Severity
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes a user ringtone (case 6 of MultiStepCoroutine, moved here; DeleteUserRingtoneUseCase):
 * logs the id and runs DeleteRingtoneTask on the repository's io dispatcher. capture3 holds the
 * RingtoneRepository, capture4 the ringtone id; the result is whether it was deleted.
 */
class RingtoneDeleteTask(
    fourthCapture: Any?,
    completion: Continuation<Any?>?,
    @JvmField val caseId: Int
) : BaseSuspendLambda(2, completion), (Any?, Any?) -> Any? {

    @JvmField var label: Int = 0
    @JvmField var capture1: Any? = null
    @JvmField var capture2: Any? = null
    @JvmField var capture3: Any? = null
    /**
     * Fixed at construction; create hands it to every copy.
     */
    @JvmField val capture4: Any? = fourthCapture

    constructor(
        thirdCapture: Any?,
        fourthCapture: Any?,
        completion: Continuation<Any?>?,
        caseId: Int
    ) : this(fourthCapture, completion, caseId) {
        // Set only after the primary constructor runs, so a task built with the one-capture
        // constructor has no repository.
        capture3 = thirdCapture
    }

    override fun create(value: Any?, completion: Continuation<Any?>?): Continuation<Any?> {
        val captured = capture4
        val coroutine = when (caseId) {
            6 -> RingtoneDeleteTask(capture3, captured, completion, caseId)
            else -> error("No ringtone task $caseId")
        }
        // The scope the body reads in step 0 and passes on to DeleteRingtoneTask.
        coroutine.capture1 = value
        return coroutine
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit: Any = Unit
        // A fresh copy is created and run at once with Unit; this instance keeps label 0.
        return (create(p1, p2 as Continuation<Any?>) as RingtoneDeleteTask).invokeSuspend(unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (caseId) {
            6 -> {
                val scope = capture1 as CoroutineScope?
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                val resultRef: Ref.ObjectRef<Any?>
                when (label) {
                    0 -> {
                        ResultHelper.throwOnFailure(result)
                        val logger = (capture3 as RingtoneRepository).logger()
                        val ringtoneId = capture4 as String
                        val tag = logger.tag
                        val level = Severity.Debug
                        if (logger.config.minSeverity.compareTo(level) <= 0) {
                            logger.log(level, tag, null, "deleting user ringtone: " + RingtoneId.asString(ringtoneId))
                        }
                        resultRef = Ref.ObjectRef<Any?>()
                        val repository = capture3 as RingtoneRepository
                        val dispatcher = repository.ioDispatcher
                        val task = DeleteRingtoneTask(repository, resultRef, scope, capture4 as String, null, 1)
                        // The scope is no longer needed and is dropped. The ref and label 1 are
                        // saved before withContext, so a resume lands in step 1 with the ref at
                        // hand.
                        capture1 = null
                        capture2 = resultRef
                        label = 1
                        if (Coroutines.withContext(dispatcher, task, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        resultRef = capture2 as Ref.ObjectRef<Any?>
                        // Rethrows any exception the io block ended with, instead of returning the
                        // ref.
                        ResultHelper.throwOnFailure(result)
                    }
                    else -> {
                        // Any label other than 0 or 1 reaches here.
                        ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // When withContext finished without suspending, step 0 falls through to here with
                // the ref already filled.
                return resultRef.element
            }
        }
        error("No ringtone task $caseId")
    }
}
