/*
 * Runs many different two-argument suspend lambdas through one class, with caseId choosing the
 * body and label recording where a suspended run picks up again. create builds a fresh instance
 * for each call and copies across the captures that body needs; for several cases it also stores
 * the call's first argument in capture1. invoke starts that instance with Unit. Before each
 * suspending call, a body writes the locals it will need later into capture1 to capture3, sets
 * label, and returns COROUTINE_SUSPENDED if the callee suspended. The resumed call re-enters
 * invokeSuspend with the callee's result and branches on label again. Bodies that take a mutex,
 * register tables or hold an observer release it both when they finish and when they fail.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.ScrollCaptureSession
import android.view.textclassifier.TextClassifier
import androidx.work.impl.WorkDatabase_Impl
import com.google.common.util.concurrent.ListenableFuture
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URLConnection
import java.time.LocalTime
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import javax.net.ssl.HttpsURLConnection
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

// Suspend lambda whose body is chosen by caseId; the capture fields hold the captured
// values and the locals that survive a suspension, label holds the resume point.
class MultiStepCoroutine(
    fourthCapture: Any?,
    completion: Continuation<Any?>?,
    @JvmField val caseId: Int
) : BaseSuspendLambda(2, completion), (Any?, Any?) -> Any? {

    /**
     * Resume point of the state machine. It is 0 on the first entry and otherwise names the
     * suspending call the body last waited on. A body that meets a label it does not handle raises
     * the "resume before invoke" illegal-state error and returns null.
     */
    @JvmField var label: Int = 0
    /**
     * This is a var because bodies reuse it to carry locals across a suspension. For example,
     * collectLatestStep keeps its RunningTask here while label is 1 or 2, and the mutex bodies
     * keep the lock here.
     */
    @JvmField var capture1: Any? = null
    /**
     * Like capture1, bodies overwrite this slot with locals such as a channel iterator or a
     * FloatHolder. Some bodies null it out before a long suspension so the suspended state stops
     * referencing the object.
     */
    @JvmField var capture2: Any? = null
    /**
     * Holds a third input or a saved local. processRequestsStep stores the ProcessorState here so
     * the state read before waiting is the one used after the request arrives.
     */
    @JvmField var capture3: Any? = null
    /**
     * This is the only val capture, and it is set solely through the primary constructor. Every
     * body therefore treats it as a fixed input, such as the block, the processor or the callback.
     */
    @JvmField val capture4: Any? = fourthCapture

    /**
     * Four-capture form, which create uses for caseIds 1, 4, 5, 12, 19 and 20. Those bodies read
     * all their inputs from the captures, so the call argument is not stored.
     */
    constructor(
        firstCapture: Any?,
        secondCapture: Any?,
        thirdCapture: Any?,
        fourthCapture: Any?,
        completion: Continuation<Any?>?,
        caseId: Int
    ) : this(fourthCapture, completion, caseId) {
        // The secondary constructors assign capture1 to capture3 after the primary constructor has
        // already set capture4 and the caseId.
        capture1 = firstCapture
        capture2 = secondCapture
        capture3 = thirdCapture
    }

    /**
     * Leaves capture1 null so that create can put the call argument there afterwards. caseId 8
     * also uses this form to build its caseId 7 collector.
     */
    constructor(
        secondCapture: Any?,
        thirdCapture: Any?,
        fourthCapture: Any?,
        completion: Continuation<Any?>?,
        caseId: Int
    ) : this(fourthCapture, completion, caseId) {
        // For the caseId 7 collector, these two slots receive the upstream flow and the shared
        // target.
        capture2 = secondCapture
        capture3 = thirdCapture
    }

    /**
     * Leaves capture1 and capture2 null. Bodies such as caseIds 11 and 13 use those two slots only
     * as scratch space for the mutex and holder across suspensions.
     */
    constructor(
        thirdCapture: Any?,
        fourthCapture: Any?,
        completion: Continuation<Any?>?,
        caseId: Int
    ) : this(fourthCapture, completion, caseId) {
        // Only the third capture is passed in here; the fourth comes through the primary
        // constructor.
        capture3 = thirdCapture
    }

    /**
     * Typed form for caseId 8. The shared target goes to capture4, the start policy to capture2,
     * the upstream flow to capture3 and the initial value to capture1, which is the layout the
     * caseId 8 body reads.
     */
    constructor(
        started: SharingPolicy,
        upstream: UpstreamFlow,
        shared: SharedFlowTarget,
        initialValue: Any?,
        completion: Continuation<Any?>?
    ) : this(shared, completion, 8) {
        // These assignments must stay in step with the casts in the caseId 8 body and in create.
        capture2 = started
        capture3 = upstream
        // initialValue may be NoValue.MARKER. It is passed on unchanged to the caseId 7 collector,
        // which uses that marker to decide between resetting the replay cache and re-emitting a
        // value.
        capture1 = initialValue
    }

    /**
     * Builds a new instance for each call, so a lambda can be started several times while its own
     * captures stay untouched. value is the first argument of invoke.
     */
    override fun create(value: Any?, completion: Continuation<Any?>?): Continuation<Any?> {
        // Read once, since every branch below passes capture4 through unchanged.
        val captured = capture4
        when (caseId) {
            // These bodies take no call argument, so value is dropped.
            1, 4, 5, 12, 19, 20 -> return MultiStepCoroutine(capture1, capture2, capture3, captured, completion, caseId)
            // The casts fail with ClassCastException if the captures do not have the caseId 8
            // layout.
            8 -> return MultiStepCoroutine(
                capture2 as SharingPolicy,
                capture3 as UpstreamFlow,
                captured as SharedFlowTarget,
                capture1,
                completion
            )
            // caseIds 11 and 13 keep only capture3 and capture4 and do not store value. Their
            // capture1 and capture2 start null and serve as scratch.
            11, 13 -> return MultiStepCoroutine(capture3, captured, completion, caseId)
            else -> {
                // For the remaining caseIds the call argument becomes capture1 right after
                // construction.
                val coroutine = when (caseId) {
                    // These bodies also need capture2, for example the block in collectLatestStep
                    // or the upstream flow for caseId 7.
                    0, 7, 10, 14, 16, 18 -> MultiStepCoroutine(capture2, capture3, captured, completion, caseId)
                    // caseId 17 needs only the RequestProcessor in capture4 plus the scope passed
                    // as value.
                    17 -> MultiStepCoroutine(captured, completion, 17)
                    // caseIds 2, 3, 6 and 9 keep capture3 and capture4 and take their scope from
                    // value.
                    2, 3, 6, 9 -> MultiStepCoroutine(capture3, captured, completion, caseId)
                    else -> MultiStepCoroutine(capture3, captured, completion, 21)
                }
                // value is the scope or collector that these bodies cast capture1 to on label 0.
                // Examples are the CoroutineScope for caseId 9 and the FlowCollector for caseId
                // 18.
                coroutine.capture1 = value
                // The returned instance still has label 0, so its first invokeSuspend runs the
                // start branch.
                return coroutine
            }
        }
    }

    /**
     * p2 is the completion continuation. The cast fails if the caller passes anything else.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // COROUTINE_SUSPENDED is captured once and returned by the branch below.
        val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
        // Passed as the first result, which the label-0 branches check with throwOnFailure.
        val unit: Any = Unit
        return when (caseId) {
            // For caseIds 0, 9 and 18, invoke reports COROUTINE_SUSPENDED whatever invokeSuspend
            // returned.
            0, 9, 18 -> {
                (create(p1, p2 as Continuation<Any?>) as MultiStepCoroutine).invokeSuspend(unit)
                // The caller only learns the real outcome through the completion continuation.
                suspended
            }
            else -> (create(p1, p2 as Continuation<Any?>) as MultiStepCoroutine).invokeSuspend(unit)
        }
    }

    // Runs the block on the latest value, cancelling and joining the previous run first.
    private fun collectLatestStep(result: Any?): Any? {
        // A slot shared by successive runs of the same lambda that holds the task currently
        // running. Each new run swaps itself in and cancels the one it replaced.
        val current = capture3 as AtomicReference<Any?>
        val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
        val task: RunningTask
        var outcome: Any? = result
        // Labels 0 and 1 share the code that calls the block. Label 1 only differs in recovering
        // the task saved before the join.
        when (label) {
            0, 1 -> {
                if (label == 0) {
                    // Any failure handed to the first entry is rethrown before work starts.
                    ResultHelper.throwOnFailure(result)
                    val scope = capture1 as CoroutineScope
                    // The new task pairs a job made from the scope's context with the value
                    // produced by applying capture2 to the scope. That value is what the block
                    // receives.
                    task = RunningTask(CommonHelpers.newJob(scope.coroutineContext), (capture2 as OneArgFunction).invoke(scope))
                    // The swap publishes this task before waiting on the old one, so a run that
                    // starts meanwhile cancels this task rather than the older one.
                    val previous = current.getAndSet(task) as RunningTask?
                    if (previous != null) {
                        // Only a previous task needs cancelling. On the very first run the
                        // reference is null and the block is called at once.
                        val job = previous.job
                        // The task is saved and label set to 1 before join, so a resumed call at
                        // label 1 can recover it from capture1.
                        capture1 = task
                        label = 1
                        // Cancel comes before join, so the wait covers only the old task's
                        // shutdown and not its whole work.
                        job.cancel(null)
                        val joined = job.join(this)
                        // Any non-suspended join result is folded into Unit; only
                        // COROUTINE_SUSPENDED stops the run here.
                        if ((if (joined !== suspended) Unit else joined) === suspended) {
                            return suspended
                        }
                    }
                } else {
                    // Resumed after the join suspended; the task comes back from capture1.
                    task = capture1 as RunningTask
                    ResultHelper.throwOnFailure(result)
                }
                // From here on, a failure clears the shared slot before it propagates.
                try {
                    // capture4 is the two-argument suspend block that receives the task's value
                    // and this continuation.
                    val block = capture4 as (Any?, Any?) -> Any?
                    val value = task.value
                    // The task is stored again and label set to 2 so that a suspended block can be
                    // finished by the label 2 branch.
                    capture1 = task
                    label = 2
                    outcome = block.invoke(value, this)
                } catch (e: Throwable) {
                    // The slot is cleared only while it still holds this task. If a newer run has
                    // already swapped itself in, the loop exits without touching it.
                    while (!current.compareAndSet(task, null) && current.get() === task) {}
                    throw e
                }
                // If the block suspended, the final clearing happens later in the label 2
                // resumption.
                if (outcome === suspended) {
                    return suspended
                }
            }
            // Resumed after the block suspended; result is the block's outcome or its failure.
            2 -> {
                task = capture1 as RunningTask
                try {
                    // A failed block result still clears the shared slot through the catch below.
                    ResultHelper.throwOnFailure(result)
                } catch (e: Throwable) {
                    while (!current.compareAndSet(task, null) && current.get() === task) {}
                    throw e
                }
            }
            else -> {
                // Reached only if label holds a value this method never sets.
                ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // The same conditional clear on success, so the slot never keeps a finished task that no
        // newer run has replaced.
        while (!current.compareAndSet(task, null) && current.get() === task) {}
        // On a direct, non-suspended call this is the block's own return value. After label 2 it
        // is the resumed result.
        return outcome
    }

    // Receives and handles requests while the scope is active.
    private fun processRequestsStep(result: Any?): Any? {
        // The processor comes from capture4 and owns the request channel, the current state and
        // the activeRunner marker.
        val processor = capture4 as RequestProcessor
        val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
        val scope: CoroutineScope
        when (label) {
            0 -> {
                ResultHelper.throwOnFailure(result)
                // The scope is the call argument stored in capture1 by create.
                scope = capture1 as CoroutineScope
            }
            // Resumed after receive suspended; result is the request that arrived.
            1 -> {
                // This is the state read before waiting, so the request is handled against the
                // state current when the wait began, not a newer one.
                val state = capture3 as ProcessorState
                val owner = capture2 as RequestProcessor
                scope = capture1 as CoroutineScope
                try {
                    ResultHelper.throwOnFailure(result)
                    val request = result as ProcessRequest
                    capture1 = scope
                    // capture2 and capture3 are cleared while handle may suspend; the processor is
                    // still reachable through capture4.
                    capture2 = null
                    capture3 = null
                    label = 2
                    // label was already set to 2, so a suspended handle resumes into the label 2
                    // branch and then loops.
                    if (RequestProcessor.handle(owner, state, request, this) === suspended) {
                        return suspended
                    }
                } catch (e: Throwable) {
                    // Every failure path clears activeRunner before rethrowing, just as a normal
                    // exit does.
                    processor.activeRunner = null
                    throw e
                }
            }
            // Resumed after handle suspended; only its failure matters, and then the loop
            // continues.
            2 -> {
                scope = capture1 as CoroutineScope
                try {
                    ResultHelper.throwOnFailure(result)
                } catch (e: Throwable) {
                    processor.activeRunner = null
                    throw e
                }
            }
            else -> {
                ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        try {
            // Each pass reads the processor state, waits for one request and handles it. The loop
            // ends once the scope is no longer active.
            while (CommonHelpers.isActive(scope.coroutineContext)) {
                val state = processor.current
                val requests = processor.requests
                capture1 = scope
                capture2 = processor
                capture3 = state
                // The locals are saved and label set to 1 before receive, so a suspended receive
                // can resume with the request.
                label = 1
                val received = requests.receive(this)
                if (received === suspended) {
                    return suspended
                }
                val request = received as ProcessRequest
                capture1 = scope
                capture2 = null
                capture3 = null
                // A request that arrived without suspending goes straight to handle with label 2,
                // the same as the resumed path.
                label = 2
                if (RequestProcessor.handle(processor, state, request, this) === suspended) {
                    return suspended
                }
            }
        } catch (e: Throwable) {
            processor.activeRunner = null
            throw e
        }
        // Normal exit after the scope became inactive; activeRunner is cleared and the body
        // completes with Unit.
        processor.activeRunner = null
        return Unit
    }

    // Registers the tables, syncs them once and then forwards invalidations forever.
    private fun observeInvalidationsStep(result: Any?): Any? {
        // capture3 holds the table ids, capture2 the monitor and capture4 the table names passed
        // to the collector.
        val tableIds = capture3 as IntArray
        val monitor = capture2 as InvalidationMonitor
        val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
        val downstream: FlowCollector?
        when (label) {
            0, 1 -> {
                var contextResult: Any? = result
                var needsSync = true
                if (label == 0) {
                    ResultHelper.throwOnFailure(result)
                    // capture1 is the downstream FlowCollector that create stored from the call
                    // argument. It may be null.
                    downstream = capture1 as FlowCollector?
                    if (!(monitor.tableCounter as TableRefCounter).addTables(tableIds)) {
                        needsSync = false
                    } else {
                        val database = monitor.database as WorkDatabase_Impl
                        capture1 = downstream
                        label = 1
                        // transactionContext may suspend; resuming at label 1 takes its result
                        // from result.
                        contextResult = MiscHelpers.transactionContext(database, this)
                        if (contextResult === suspended) {
                            return suspended
                        }
                    }
                } else {
                    downstream = capture1 as FlowCollector?
                    ResultHelper.throwOnFailure(result)
                }
                if (needsSync) {
                    // The sync task runs inside the context obtained above. Its completion resumes
                    // at label 2.
                    val queryContext = contextResult as QueryContext
                    val sync = SyncTask(monitor, null, 7)
                    capture1 = downstream
                    label = 2
                    // Only COROUTINE_SUSPENDED stops the body here; any other return means the
                    // sync finished inline.
                    if (Coroutines.withContext(queryContext, sync, this) === suspended) {
                        return suspended
                    }
                }
            }
            2 -> {
                downstream = capture1 as FlowCollector?
                ResultHelper.throwOnFailure(result)
            }
            // Label 3 is reached only when the invalidation collection returns. That is treated as
            // an error: the tables are unregistered and UnexpectedCompletion is thrown.
            3 -> {
                try {
                    ResultHelper.throwOnFailure(result)
                    throw UnexpectedCompletion(0.toByte(), 4)
                } catch (e: Throwable) {
                    (monitor.tableCounter as TableRefCounter).removeTables(tableIds)
                    throw e
                }
            }
            else -> {
                ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // Collection failures, including cancellation, unregister the tables before propagating.
        try {
            val ref = ValueRef()
            val flow = monitor.invalidationFlow as SignalFlow
            // The collector receives the downstream collector, the table names from capture4 and
            // the table ids, and forwards matching invalidations.
            val invalidationCollector = InvalidationCollector(ref, downstream, capture4 as Array<String>, tableIds)
            // The collector now holds the downstream, so capture1 is cleared before the
            // long-running collect.
            capture1 = null
            label = 3
            flow.collect(invalidationCollector, this)
            return suspended
        } catch (e: Throwable) {
            (monitor.tableCounter as TableRefCounter).removeTables(tableIds)
            throw e
        }
    }

    // Fetches the worker's foreground info and applies it on the serial executor.
    private fun updateForegroundStep(result: Any?): Any? {
        // The worker class name is read up front so both the debug message and the missing-info
        // error can include it.
        val workerClassName = (capture2 as WorkSpecInfo).workerClassName
        val worker = capture1 as AppWorker
        val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
        var outcome: Any? = result
        when (label) {
            0 -> {
                ResultHelper.throwOnFailure(result)
                // Foreground info is requested from the worker as a ListenableFuture.
                val foregroundInfoAsync: ListenableFuture<*> = worker.getForegroundInfoAsync()
                label = 1
                // label 1 is set before await, so a suspended await resumes with the foreground
                // info as result.
                outcome = ListenableFutures.await(foregroundInfoAsync, worker, this)
                if (outcome === suspended) {
                    return suspended
                }
            }
            // Resumed from the await; result now holds the foreground info, which the code below
            // casts.
            1 -> ResultHelper.throwOnFailure(result)
            // Label 2 is the final await. Its result is the body's result once it has been checked
            // for failure.
            2 -> {
                ResultHelper.throwOnFailure(result)
                return result
            }
            else -> {
                ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val foregroundInfo = outcome as ForegroundDetails?
        if (foregroundInfo == null) {
            ErrorSupport.illegalState(
                Strings.concat3("Worker was marked important (", workerClassName, ") but did not provide ForegroundInfo")
            )
            return null
        }
        val tag = ForegroundLog.TAG
        WorkLogger.get().debug(tag, "Updating notification for $workerClassName")
        val updater = capture3 as ForegroundUpdater
        val context = capture4 as Context
        val id: UUID = worker.getId()
        // The update runs as a task on the updater's serial executor, not on the coroutine's own
        // thread.
        val executor = updater.taskExecutor.serialExecutor as SerialExecutor
        val task = ForegroundUpdateTask(updater, id, foregroundInfo, context, 3)
        // The executor task is named "setForegroundAsync" and turned into a future that the body
        // can await.
        val future = AsyncHelpers.toFuture(ExecutorFutureTask(executor, "setForegroundAsync", task, 7))
        label = 2
        // label is already 2, so a suspended await finishes in the label 2 branch. A non-suspended
        // result is returned at once.
        val awaited = FutureAwait.await(future, this)
        if (awaited !== suspended) {
            return awaited
        }
        return suspended
    }

    /**
     * Dispatches on caseId. caseIds 16, 17, 18 and 20 delegate to the step methods above, and any
     * caseId not listed falls to the lock-and-run body at the end.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (caseId) {
            0 -> {
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultHelper.throwOnFailure(result)
                        // The ReceiverScope call argument, the function from capture2, the state
                        // from capture3 and the target from capture4 are bundled into the loop
                        // block.
                        val scope = capture1 as ReceiverScope
                        val block = InteractionLoop(
                            scope,
                            capture2 as OneArgFunction,
                            capture3 as InteractionState,
                            capture4 as InteractionTarget,
                            null,
                            0
                        )
                        label = 1
                        // The loop runs inside coroutineScope, so this body completes only after
                        // that scope ends.
                        if (FlowHelpers.coroutineScope(block, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultHelper.throwOnFailure(result)
                    else -> {
                        ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Failures.nothingValue()
                return null
            }
            1 -> {
                // capture2 is the animatable, capture1 the requested target, capture3 the state
                // holding the animation spec and capture4 the state holding an optional listener.
                val animatable = capture2 as AnimatableValue
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultHelper.throwOnFailure(result)
                        // If the animatable's target already equals the request, the body returns
                        // without animating and without notifying the listener.
                        if (Equality.areEqual(capture1, animatable.targetValueState.getValue())) {
                            return Unit
                        }
                        val target = capture1
                        // The spec is read from its state holder at the moment of the call, so it
                        // reflects the spec current at that time.
                        val spec = (capture3 as MutableStateHolder).getValue() as AnimSpec
                        label = 1
                        // label 1 is set first, so a suspended animation resumes into the listener
                        // call.
                        if (AnimatableValue.animateToDefault(animatable, target, spec, null, this, 12) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultHelper.throwOnFailure(result)
                    else -> {
                        ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // After the animation the listener, if present, receives the animatable's current
                // value.
                val listener = (capture4 as MutableStateHolder).getValue() as OneArgFunction?
                if (listener != null) {
                    listener.invoke(animatable.currentValue())
                }
                return Unit
            }
            2 -> {
                // capture3 is the event channel and capture1 the scope that create stored from the
                // call argument.
                val channel = capture3 as EventChannel
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                val iterator: EventChannelIterator
                val scope: CoroutineScope
                var hasNext: Any?
                when (label) {
                    0 -> {
                        ResultHelper.throwOnFailure(result)
                        scope = capture1 as CoroutineScope
                        // The iterator and the scope are saved in capture2 and capture1 because
                        // hasNext may suspend.
                        iterator = channel.iterator()
                        capture1 = scope
                        capture2 = iterator
                        label = 1
                        hasNext = iterator.hasNext(this)
                        if (hasNext === suspended) {
                            return suspended
                        }
                    }
                    // Resumed after hasNext suspended; result is its Boolean answer.
                    1 -> {
                        iterator = capture2 as EventChannelIterator
                        scope = capture1 as CoroutineScope
                        ResultHelper.throwOnFailure(result)
                        hasNext = result
                    }
                    else -> {
                        ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The loop keeps going while hasNext answers without suspending. A false answer
                // ends the body with Unit.
                do {
                    if (!(hasNext as Boolean)) {
                        return Unit
                    }
                    // Combined with the poll below, one queued event is skipped in favour of the
                    // next. With A, B and C queued, B is handled in place of A, then C on the
                    // following pass.
                    var event = iterator.next() as QueuedEvent
                    // Skip to the newest queued event, if any.
                    val latest = ChannelResults.valueOrNull(channel.pollResult()) as QueuedEvent?
                    if (latest != null) {
                        event = latest
                    }
                    // Each chosen event is handed to an EventHandlerTask started in the scope,
                    // together with the owner from capture4.
                    Coroutines.launch(scope, null, null, EventHandlerTask(capture4 as EventHandlerOwner, event, null, 0), 3)
                    capture1 = scope
                    capture2 = iterator
                    // The iterator and scope are saved again before the next hasNext call, which
                    // may suspend.
                    label = 1
                    hasNext = iterator.hasNext(this)
                } while (hasNext !== suspended)
                // hasNext suspended, so the body waits and resumes at label 1 with its answer.
                return suspended
            }
            3 -> {
                // Same loop as caseId 2, except that each event goes to an EventProcessTask with
                // the owner from capture4.
                val channel = capture3 as EventChannel
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                val iterator: EventChannelIterator
                val scope: CoroutineScope
                var hasNext: Any?
                when (label) {
                    0 -> {
                        ResultHelper.throwOnFailure(result)
                        scope = capture1 as CoroutineScope
                        iterator = channel.iterator()
                        capture1 = scope
                        capture2 = iterator
                        label = 1
                        // hasNext may suspend, so the scope and iterator are already stored in
                        // capture1 and capture2.
                        hasNext = iterator.hasNext(this)
                        if (hasNext === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        iterator = capture2 as EventChannelIterator
                        scope = capture1 as CoroutineScope
                        ResultHelper.throwOnFailure(result)
                        hasNext = result
                    }
                    else -> {
                        ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                do {
                    if (!(hasNext as Boolean)) {
                        return Unit
                    }
                    // With A, B and C queued, B replaces A on this pass and C is handled on the
                    // next.
                    var event = iterator.next() as QueuedEvent
                    // Skip to the newest queued event, if any.
                    val latest = ChannelResults.valueOrNull(channel.pollResult()) as QueuedEvent?
                    if (latest != null) {
                        event = latest
                    }
                    // The newest available event, together with the owner from capture4, is passed
                    // to an EventProcessTask started in the scope.
                    Coroutines.launch(scope, null, null, EventProcessTask(capture4 as EventProcessOwner, event, null, 4), 3)
                    capture1 = scope
                    capture2 = iterator
                    label = 1
                    hasNext = iterator.hasNext(this)
                } while (hasNext !== suspended)
                // The wait for the next event resumes at label 1.
                return suspended
            }
            4 -> {
                val unit: Any = Unit
                // capture3 is the event context, capture4 the output and capture2 the handler.
                // capture1 is the event being dispatched.
                val eventContext = capture3 as EventContext
                val output = capture4 as EventOutput
                val handler = capture2 as ScreenEventHandler
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                // On the first entry the event's type picks the handler. Each suspending handler
                // gets its own label from 1 to 5, but every resumed label just rethrows a failure
                // and returns Unit.
                if (label == 0) {
                    ResultHelper.throwOnFailure(result)
                    val event = capture1 as ScreenEvent
                    if (event is SubmitEvent) {
                        label = 1
                        if (ScreenEventHandler.handleSubmit(handler, event, eventContext, output, this) === suspended) {
                            return suspended
                        }
                    } else if (event is ScheduleSettingChange) {
                        // Setting changes share label 2. Each one writes the new value to its
                        // preference in the handler's settings.
                        label = 2
                        val settings = handler.settings as ScheduleSettings
                        var outcome: Any?
                        if (event is EnabledChange) {
                            val enabled = event.enabled
                            outcome = (settings.enabledPref as BooleanPreference).set(enabled, this)
                            if (outcome !== suspended) {
                                outcome = unit
                            }
                            if (outcome !== suspended) {
                                outcome = unit
                            }
                        } else if (event is StartTimeChange) {
                            val time: LocalTime = event.time
                            outcome = (settings.startTimePref as TimePreference).set(time, this)
                            if (outcome !== suspended) {
                                outcome = unit
                            }
                            if (outcome !== suspended) {
                                outcome = unit
                            }
                        } else if (event is EndTimeChange) {
                            val time: LocalTime = event.time
                            outcome = (settings.endTimePref as TimePreference).set(time, this)
                            if (outcome !== suspended) {
                                outcome = unit
                            }
                            if (outcome !== suspended) {
                                outcome = unit
                            }
                        } else {
                            // DaysChange is the last setting subtype handled. Any other setting
                            // change fails as an unmatched branch.
                            if (event !is DaysChange) {
                                Failures.noWhenBranchMatched()
                                return null
                            }
                            val days: Set<*> = event.days
                            outcome = (settings.daysPref as DaySetPreference).set(days, this)
                            if (outcome !== suspended) {
                                outcome = unit
                            }
                            if (outcome !== suspended) {
                                outcome = unit
                            }
                        }
                        if (outcome === suspended) {
                            return suspended
                        }
                    } else if (event is ConfirmEvent) {
                        label = 3
                        if (ScreenEventHandler.handleConfirm(handler, event, eventContext, output, this) === suspended) {
                            return suspended
                        }
                    } else if (event is SelectEvent) {
                        label = 4
                        if (ScreenEventHandler.handleSelect(handler, event, eventContext, output, this) === suspended) {
                            return suspended
                        }
                    } else if (event !is DismissEvent) {
                        // A MessageEvent is posted to the output directly and does not suspend.
                        // Any other unhandled event type fails as an unmatched branch.
                        if (event !is MessageEvent) {
                            Failures.noWhenBranchMatched()
                            return null
                        }
                        output.post(event.message)
                    } else {
                        // A DismissEvent is the only handler call that does not receive the event
                        // context.
                        label = 5
                        if (ScreenEventHandler.handleDismiss(handler, event, output, this) === suspended) {
                            return suspended
                        }
                    }
                } else {
                    // Labels 1 to 5 all resume the same way; any other non-zero label is an
                    // illegal state.
                    if (label != 1 && label != 2 && label != 3 && label != 4 && label != 5) {
                        ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultHelper.throwOnFailure(result)
                }
                // Every path that does not suspend ends with Unit.
                return unit
            }
            5 -> {
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                val bounds: Any?
                when (label) {
                    0 -> {
                        ResultHelper.throwOnFailure(result)
                        // capture1 is the capture handler, capture2 the platform session, capture3
                        // the requested area and capture4 the consumer for the resulting area.
                        val handler = capture1 as ScrollCaptureHandler
                        val session = capture2 as ScrollCaptureSession
                        val rect = capture3 as Rect
                        // The Rect edges are copied into IntBounds in left, top, right, bottom
                        // order for the handler's request.
                        val requested = IntBounds(rect.left, rect.top, rect.right, rect.bottom)
                        label = 1
                        // requestImage may suspend. Its resumed result is the bounds that were
                        // actually captured.
                        bounds = ScrollCaptureHandler.requestImage(handler, session, requested, this)
                        if (bounds === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        ResultHelper.throwOnFailure(result)
                        // On resumption the captured bounds arrive as result; they are converted
                        // back to a Rect and passed to the consumer.
                        bounds = result
                    }
                    else -> {
                        ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                (capture4 as Consumer<Any?>).accept(CommonHelpers.toRect(bounds as IntBounds))
                return Unit
            }
            // 6 moved to RingtoneDeleteTask
            7 -> {
                // capture1 is the sharing command, capture2 the upstream flow, capture3 the shared
                // target and capture4 the initial value or NoValue.MARKER.
                val shared = capture3 as SharedFlowTarget
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultHelper.throwOnFailure(result)
                        val ordinal = (capture1 as SharingCommandKind).ordinal
                        // Ordinal 0 starts collecting upstream into the shared target, ordinal 1
                        // does nothing, and ordinal 2 resets the replay cache, or re-emits the
                        // initial value where there is one. Any other ordinal fails as an
                        // unmatched branch.
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    Failures.noWhenBranchMatched()
                                    return null
                                }
                                val initialValue = capture4
                                // Without an initial value the shared flow's replay cache is
                                // cleared; a state flow goes back to its initial value.
                                if (initialValue === NoValue.MARKER) {
                                    shared.resetReplayCache()
                                } else {
                                    shared.tryEmit(initialValue)
                                }
                            }
                        } else {
                            val upstream = capture2 as UpstreamFlow
                            // label 1 is set first, so a suspended collection ends with Unit when
                            // it resumes.
                            label = 1
                            if (upstream.collectInto(shared, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                    1 -> ResultHelper.throwOnFailure(result)
                    else -> {
                        ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            8 -> {
                // capture3 is the upstream flow, capture4 the shared target, capture2 the start
                // policy and capture1 the initial value.
                val upstream = capture3 as UpstreamFlow
                val shared = capture4 as SharedFlowTarget
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultHelper.throwOnFailure(result)
                        val started = capture2 as SharingPolicy
                        // An eager start collects upstream into the shared target at once;
                        // completion at label 1 ends with Unit.
                        if (started === StartPolicies.eagerly) {
                            label = 1
                            if (upstream.collectInto(shared, this) === suspended) {
                                return suspended
                            }
                            return Unit
                        }
                        // Any policy other than eager or lazy turns the subscription count into
                        // commands through CommandMapper, then drops repeated commands.
                        if (started !== StartPolicies.lazily) {
                            val commands = FlowHelpers.transformLatest(shared.subscriptionCount(), CommandMapper(started, null))
                            val comparison = LambdaBundle(2, null, 10)
                            val distinctCommands = FlowHelpers.wrapFlow(FlowHelpers.wrapFlow(DistinctFlow(commands, comparison, 1)))
                            // A caseId 7 body handles each command, with the upstream in capture2,
                            // the shared target in capture3 and the initial value in capture4.
                            // create fills its capture1 with the command.
                            val collector = MultiStepCoroutine(upstream, shared, capture1, null, 7)
                            // Label 4 marks this command collection; when it resumes, the body
                            // ends with Unit.
                            label = 4
                            if (FlowHelpers.collectLatest(distinctCommands, collector, this) === suspended) {
                                return suspended
                            }
                            return Unit
                        }
                        // Lazy start: wait for the first subscriber.
                        val subscriptionCount = shared.subscriptionCount()
                        // first waits on the subscription count until this predicate holds, and
                        // then the code falls through to collect.
                        val predicate = CountPredicate(2, null, 0)
                        // With label 2 the body resumes past first and reaches the collection at
                        // label 3.
                        label = 2
                        if (FlowHelpers.first(subscriptionCount, predicate, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        ResultHelper.throwOnFailure(result)
                        return Unit
                    }
                    2 -> ResultHelper.throwOnFailure(result)
                    // Labels 3 and 4 both mark a finished collection, so the body ends with Unit.
                    3, 4 -> {
                        ResultHelper.throwOnFailure(result)
                        return Unit
                    }
                    else -> {
                        ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Lazy start continues here after the first subscriber; collecting upstream into
                // the target is the final step.
                label = 3
                if (upstream.collectInto(shared, this) === suspended) {
                    return suspended
                }
                return Unit
            }
            9 -> {
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                val scope: CoroutineScope
                val progress: FloatHolder
                when (label) {
                    0 -> {
                        ResultHelper.throwOnFailure(result)
                        scope = capture1 as CoroutineScope
                        // Progress starts at 1.0f, so the first pass runs a frame and does not
                        // wait for a trigger first.
                        progress = FloatHolder()
                        progress.value = 1.0f
                    }
                    1 -> {
                        progress = capture2 as FloatHolder
                        scope = capture1 as CoroutineScope
                        ResultHelper.throwOnFailure(result)
                        // Resumed after a frame: if that frame brought progress to zero, the body
                        // waits for a trigger before running more frames.
                        if (progress.value == 0.0f) {
                            // The readings flow is built from ScopeReader over the scope, and
                            // first waits until ValuePredicate accepts a reading.
                            val readings = MiscHelpers.snapshotFlow(ScopeReader(25, scope))
                            val check = ValuePredicate(2, null)
                            capture1 = scope
                            capture2 = progress
                            label = 2
                            if (FlowHelpers.first(readings, check, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                    // Resumed after the trigger arrived; the frame loop continues with the saved
                    // progress.
                    2 -> {
                        progress = capture2 as FloatHolder
                        scope = capture1 as CoroutineScope
                        ResultHelper.throwOnFailure(result)
                    }
                    else -> {
                        ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Frame loop; after the progress reaches zero wait for the next trigger.
                while (true) {
                    // Each pass builds a FrameUpdate over the state holder, target, progress and
                    // scope, and runs it on the next frame.
                    val state = capture3 as MutableStateHolder
                    val target = capture4 as FrameTarget
                    val frameStep = FrameUpdate(state, target, progress, scope, 4)
                    capture1 = scope
                    capture2 = progress
                    label = 1
                    // A context carrying the frame animation policy element is rejected before any
                    // frame is requested.
                    if (getContext().getElement(ContextKeys.frameAnimationPolicy) != null) {
                        Failures.unsupportedFrameContext()
                        return null
                    }
                    // When withFrameNanos suspends the loop breaks and returns
                    // COROUTINE_SUSPENDED; the frame resumes this body at label 1.
                    if (FrameClocks.of(getContext()).withFrameNanos(frameStep, this) === suspended) {
                        break
                    }
                    // A frame that completed inline is followed by the same zero-progress check as
                    // the resumed path.
                    if (progress.value == 0.0f) {
                        val readings = MiscHelpers.snapshotFlow(ScopeReader(25, scope))
                        val check = ValuePredicate(2, null)
                        capture1 = scope
                        capture2 = progress
                        label = 2
                        if (FlowHelpers.first(readings, check, this) === suspended) {
                            break
                        }
                    }
                }
                return suspended
            }
            10 -> {
                val unit: Any = Unit
                // capture3 is the destination, capture2 the progress controller and capture4 the
                // transition timing.
                val destination = capture3 as Destination
                val controller = capture2 as ProgressController
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultHelper.throwOnFailure(result)
                        val scope = capture1 as CoroutineScope
                        val currentTarget = controller.currentTarget
                        val progress = controller.progress
                        // If the controller is not yet targeting the destination, a pending timing
                        // starts a transition under the controller's mutex. Otherwise the progress
                        // animates back to zero.
                        if (!Equality.areEqual(currentTarget.getValue(), destination)) {
                            label = 1
                            // Without a pending timing nothing runs, and the body ends with Unit.
                            val timing = controller.pendingTiming
                            var outcome: Any? = unit
                            if (timing != null) {
                                outcome = MutexSupport.mutate(controller.mutex, TransitionTask(timing, controller, destination, null), this)
                                if (outcome !== suspended) {
                                    outcome = unit
                                }
                            }
                            if (outcome === suspended) {
                                return suspended
                            }
                        } else {
                            // The timing's duration in nanoseconds is divided by 1000000 to get
                            // milliseconds. For example, 300000000 ns becomes 300 ms.
                            val durationMillis = ((capture4 as TransitionTiming).durationNanos.getValue() as Number).toLong() / 1000000L
                            val start = progress.floatValue()
                            // The tween lasts for the remaining fraction of the duration. Progress
                            // 0.5 with a 300 ms duration gives a 150 ms tween.
                            val spec = ResultHelper.tween((progress.floatValue() * durationMillis).toInt(), 0, null, 6)
                            val update = ProgressUpdate(scope, controller, destination, 11)
                            label = 2
                            // The animation runs from the current progress down to 0.0f, with
                            // ProgressUpdate receiving the updates.
                            if (AsyncHelpers.animate(start, 0.0f, 0.0f, spec, update, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                    // Both the transition and the animation end the body with Unit once resumed.
                    1, 2 -> ResultHelper.throwOnFailure(result)
                    else -> {
                        ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return unit
            }
            11 -> {
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                val mutex: MutexHandle
                var classifier: TextClassifier? = null
                when (label) {
                    0, 1 -> {
                        val holder: TextClassifierHolder
                        if (label == 0) {
                            ResultHelper.throwOnFailure(result)
                            // capture3 holds the classifier holder. Its mutex serialises creation
                            // of the classifier.
                            holder = capture3 as TextClassifierHolder
                            val holderMutex = holder.mutex
                            mutex = holderMutex
                            // The mutex and holder are saved before lock, which may suspend, so
                            // the resumed call can recover them.
                            capture1 = mutex
                            capture2 = holder
                            label = 1
                            if (holderMutex.lock(this) === suspended) {
                                return suspended
                            }
                        } else {
                            holder = capture2 as TextClassifierHolder
                            mutex = capture1 as MutexHandle
                            ResultHelper.throwOnFailure(result)
                        }
                        try {
                            classifier = holder.classifier
                            // A missing or destroyed classifier is recreated while the lock is
                            // held, with a 300 ms timeout on the creation.
                            if (classifier == null || classifier.isDestroyed) {
                                val creation = ClassifierCreation(holder, null, 9)
                                capture1 = mutex
                                // Only the mutex is still needed after creation, so the holder
                                // reference is dropped.
                                capture2 = null
                                label = 2
                                val created = Timeouts.withTimeout(300L, creation, this)
                                if (created === suspended) {
                                    return suspended
                                }
                                classifier = created as TextClassifier?
                            }
                        } catch (e: Throwable) {
                            // The lock is released before any failure from locking or creation
                            // propagates.
                            mutex.unlock(null)
                            throw e
                        }
                    }
                    2 -> {
                        mutex = capture1 as MutexHandle
                        try {
                            ResultHelper.throwOnFailure(result)
                            // Resumed after creation; the result is the new classifier, or null.
                            classifier = result as TextClassifier?
                        } catch (e: Throwable) {
                            mutex.unlock(null)
                            throw e
                        }
                    }
                    // Label 3 is the callback's completion, and its result is the body's result.
                    3 -> {
                        ResultHelper.throwOnFailure(result)
                        return result
                    }
                    else -> {
                        ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The lock is released before the callback runs, so the callback is not serialised
                // by the holder's mutex.
                mutex.unlock(null)
                // The callback from capture4 receives the classifier, which may still be null, and
                // runs under a 200 ms timeout.
                val task = CallbackBundle(classifier, capture4 as (Any?, Any?) -> Any?, null, 3)
                capture1 = null
                capture2 = null
                label = 3
                // A non-suspended result is returned directly; a suspended one finishes at label
                // 3.
                return Timeouts.withTimeout(200L, task, this)
            }
            12 -> {
                val unit: Any = Unit
                // capture4 is the error callback. capture1 is the fetcher, capture2 the extra
                // request headers and capture3 the success callback.
                val onError = capture4 as LambdaBundle
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                var failure: Exception? = null
                when (label) {
                    0 -> {
                        ResultHelper.throwOnFailure(result)
                        try {
                            val connection: URLConnection = JsonFetcher.urlOf(capture1 as JsonFetcher).openConnection()
                            // A connection that is not HTTPS fails this cast. The
                            // ClassCastException is caught below and reported through the error
                            // callback.
                            val httpsConnection = connection as HttpsURLConnection
                            httpsConnection.requestMethod = "GET"
                            httpsConnection.setRequestProperty("Accept", "application/json")
                            for (entry in (capture2 as Map<*, *>).entries) {
                                // Entries from the map are set after the Accept header; an entry
                                // with the key Accept replaces the default.
                                httpsConnection.setRequestProperty(entry.key as String?, entry.value as String?)
                            }
                            val responseCode = httpsConnection.responseCode
                            // Only 200 counts as success. For example, 404 reports "Bad response
                            // code: 404" through the error callback.
                            if (responseCode == 200) {
                                val inputStream: InputStream = httpsConnection.inputStream
                                val reader = BufferedReader(InputStreamReader(inputStream))
                                val builder = StringBuilder()
                                try {
                                    while (true) {
                                        // readLine strips line terminators, so the lines are
                                        // joined with no separator before parsing.
                                        val line = reader.readLine() ?: break
                                        builder.append(line)
                                    }
                                } finally {
                                    // The reader and the stream are closed even when reading
                                    // fails.
                                    reader.close()
                                    inputStream.close()
                                }
                                // Malformed JSON throws JSONException, which the catch below turns
                                // into an error callback call.
                                val json = JSONObject(builder.toString())
                                val onSuccess = capture3 as CallbackBundle
                                // label 1 is set first, so a suspended success callback resumes
                                // into the shared failure handling.
                                label = 1
                                if (onSuccess.invoke(json, this) === suspended) {
                                    return suspended
                                }
                            } else {
                                val message = "Bad response code: $responseCode"
                                label = 2
                                onError.invoke(message, this)
                                if (unit === suspended) {
                                    return suspended
                                }
                            }
                        } catch (e: Exception) {
                            // Any Exception from connecting, reading, parsing or the callbacks is
                            // held and reported once below.
                            failure = e
                        }
                    }
                    // Failures from a resumed success or error callback are also routed to the
                    // error callback.
                    1, 2 -> {
                        try {
                            ResultHelper.throwOnFailure(result)
                        } catch (e: Exception) {
                            failure = e
                        }
                    }
                    // Label 3 is the final error callback. A failure there is rethrown rather than
                    // reported again.
                    3 -> ResultHelper.throwOnFailure(result)
                    else -> {
                        ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val error = failure
                if (error != null) {
                    // An exception without a message is reported through its toString text.
                    var message = error.message
                    if (message == null) {
                        message = error.toString()
                    }
                    label = 3
                    onError.invoke(message, this)
                    if (unit === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            13 -> {
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                val mutex: MutexHandle
                when (label) {
                    0, 1 -> {
                        val block: (Any?, Any?) -> Any?
                        if (label == 0) {
                            ResultHelper.throwOnFailure(result)
                            // capture3 is the mutex and capture4 the block. Both are saved before
                            // lock may suspend.
                            val asyncMutex = capture3 as AsyncMutex
                            block = capture4 as (Any?, Any?) -> Any?
                            capture1 = asyncMutex
                            capture2 = block
                            label = 1
                            if (asyncMutex.lock(this) === suspended) {
                                return suspended
                            }
                            mutex = asyncMutex
                        } else {
                            block = capture2 as (Any?, Any?) -> Any?
                            mutex = capture1 as MutexHandle
                            ResultHelper.throwOnFailure(result)
                        }
                        val outcome: Any?
                        try {
                            // The block runs through ScopedInvocation inside coroutineScope while
                            // the lock is held.
                            val scoped = ScopedInvocation(block, null, 2)
                            capture1 = mutex
                            // The block is no longer needed once it has started, so only the mutex
                            // stays in the captures.
                            capture2 = null
                            label = 2
                            outcome = FlowHelpers.coroutineScope(scoped, this)
                        } catch (e: Throwable) {
                            // The lock is released before a failure from starting the block
                            // propagates.
                            mutex.unlock(null)
                            throw e
                        }
                        if (outcome === suspended) {
                            return suspended
                        }
                    }
                    // Resumed after the scoped block; its failure releases the lock before being
                    // rethrown.
                    2 -> {
                        mutex = capture1 as MutexHandle
                        try {
                            ResultHelper.throwOnFailure(result)
                        } catch (e: Throwable) {
                            mutex.unlock(null)
                            throw e
                        }
                    }
                    else -> {
                        ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The lock is released on normal completion as well.
                mutex.unlock(null)
                return Unit
            }
            14 -> {
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultHelper.throwOnFailure(result)
                        val scope = capture1 as CoroutineScope
                        // The task runs on the immediate main dispatcher.
                        val dispatcher = MainDispatchers.main.immediate
                        // The lifecycle handle, the stage, the scope and the block from capture4
                        // are bundled into the repeat task.
                        val task = LifecycleRepeatTask(
                            capture2 as LifecycleHandle,
                            capture3 as LifecycleStage,
                            scope,
                            capture4 as (Any?, Any?) -> Any?,
                            null,
                            5
                        )
                        label = 1
                        if (Coroutines.withContext(dispatcher, task, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultHelper.throwOnFailure(result)
                    else -> {
                        ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            16 -> return collectLatestStep(result)
            17 -> return processRequestsStep(result)
            18 -> return observeInvalidationsStep(result)
            19 -> {
                // capture4 is the observer, capture3 the lifecycle source and capture2 the session
                // runner. capture1 is a ValueRef that may hold a session handle.
                val observer = capture4 as LifecycleWatcher
                val owner = capture3 as LifecycleSource
                val runner = capture2 as SessionRunner
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultHelper.throwOnFailure(result)
                        val handle = (capture1 as ValueRef).element as SessionHandle?
                        if (handle != null) {
                            // Before the runner starts, the handle, if present, receives a
                            // snapshot of the runner's state.
                            handle.snapshot = FlowHelpers.snapshot(runner.state)
                        }
                        try {
                            label = 1
                            // The observer is removed when run ends, whether it finishes normally
                            // or fails.
                            if (runner.run(this) === suspended) {
                                return suspended
                            }
                        } catch (e: Throwable) {
                            owner.getLifecycle().removeObserver(observer)
                            throw e
                        }
                    }
                    1 -> {
                        try {
                            ResultHelper.throwOnFailure(result)
                        } catch (e: Throwable) {
                            // A failure delivered on resumption removes the observer too.
                            owner.getLifecycle().removeObserver(observer)
                            throw e
                        }
                    }
                    else -> {
                        ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                owner.getLifecycle().removeObserver(observer)
                return Unit
            }
            20 -> return updateForegroundStep(result)
            else -> {
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                // A non-zero label means this is a resumption: label 1 follows the lock and label
                // 2 follows the block.
                if (label != 0) {
                    val mutex: MutexHandle
                    var outcome: Any? = null
                    if (label != 1) {
                        // Label 2: the block has finished and its result is returned once the lock
                        // is released.
                        mutex = capture1 as MutexHandle
                        try {
                            ResultHelper.throwOnFailure(result)
                            outcome = result
                        } catch (e: Throwable) {
                            mutex.unlock(null)
                            throw e
                        }
                    } else {
                        // Label 1: the lock is held, so the block runs inside coroutineScope.
                        val block = capture2 as (Any?, Any?) -> Any?
                        mutex = capture1 as MutexHandle
                        ResultHelper.throwOnFailure(result)
                        try {
                            capture1 = mutex
                            capture2 = null
                            label = 2
                            outcome = FlowHelpers.coroutineScope(block, this)
                        } catch (e: Throwable) {
                            // The lock is released before a failure from starting the block
                            // propagates.
                            mutex.unlock(null)
                            throw e
                        }
                        if (outcome === suspended) {
                            return suspended
                        }
                    }
                    // On a normal path the lock is released before the block's outcome is
                    // returned.
                    mutex.unlock(null)
                    return outcome
                }
                ResultHelper.throwOnFailure(result)
                // A cancelled scope stops the body before the lock is requested.
                CommonHelpers.ensureActive((capture1 as CoroutineScope).coroutineContext)
                // capture3 holds the runner that owns the mutex, and capture4 the block to run
                // under it.
                val runner = capture3 as LockedRunner
                val block = capture4 as (Any?, Any?) -> Any?
                val mutex = runner.mutex as AsyncMutex
                // The mutex and block are saved with label 1 so that the lock's completion
                // continues at the block call.
                capture1 = mutex
                capture2 = block
                label = 1
                // Takes the lock; resumes this coroutine directly when it did not suspend.
                if (SuspendSupport.invokeDirect(MutexLockCall.INSTANCE, mutex, this) !== suspended) {
                    SuspendSupport.intercepted(this).resumeWith(Unit)
                }
                // Both paths report suspension to the caller; the work continues when this
                // coroutine is resumed at label 1.
                return suspended
            }
        }
    }
}
