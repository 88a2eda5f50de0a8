/*
 * Implements seven coroutine bodies as resumable state machines in one class. create makes a fresh
 * instance holding the captured values and binds the call argument, invoke runs create and then
 * invokeSuspend with Unit, and invokeSuspend branches on caseId and then on label. Before a
 * suspending call, a body stores its live locals in receiver, extra, first or second and sets
 * label to its resume point, so the next invokeSuspend can reload them. The bodies relay channel
 * elements to launched children, chain preference migrations, pump a channel into a collector, run
 * mutually exclusive mutations, fetch over HTTP with a cache, repeat work with a lifecycle, and
 * detect taps.
 */
package unnamed

import android.content.SharedPreferences
import android.net.Uri
import android.os.ParcelFileDescriptor

import com.google.android.gms.tasks.Task
import com.google.android.gms.wearable.Asset

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// One class holds the state machines of several suspend lambdas; caseId selects the body.
class SuspendLambda private constructor(
        @JvmField val caseId: Int,
        @JvmField var extra: Any?,
        @JvmField var first: Any?,
        @JvmField var second: Any?,
        @JvmField val third: Any?,
        @JvmField val fourth: Any?,
        completion: Continuation<Any?>?
) : CoroutineLambda(2, completion), (Any?, Any?) -> Any? {
    /**
     * Set by create to the call argument in cases 0, 2, 4 and 6. In several cases it also holds a
     * local while the body is suspended.
     */
    @JvmField
    var receiver: Any? = null

    /**
     * Resume point of the state machine. 0 means first entry, and a label that a case does not
     * handle ends in a failState error.
     */
    @JvmField
    var label: Int = 0

    /**
     * Entry point for case 6: the handler goes into extra and the four callbacks go into first
     * through fourth, in parameter order.
     */
    constructor(
            handler: PointerInputHandler?,
            onDoubleTap: SingleArgFunction?,
            onLongPress: SingleArgFunction?,
            onPress: ((Any?, Any?, Any?) -> Any?)?,
            onTap: SingleArgFunction?,
            completion: Continuation<Any?>?
    ) : this(6, handler, onDoubleTap, onLongPress, onPress, onTap, completion)

    /**
     * General entry point. extra starts null because a new instance only uses it to hold locals
     * across suspension.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, completion: Continuation<Any?>?, caseId: Int) :
            this(caseId, null, first, second, third, fourth, completion)

    /**
     * first starts null here. Case 2 later uses first to hold the channel across suspension.
     */
    constructor(second: Any?, third: Any?, fourth: Any?, completion: Continuation<Any?>?, caseId: Int) :
            this(caseId, null, null, second, third, fourth, completion)

    /**
     * Used by cases 1 and 3, whose create then writes the call argument into second.
     */
    constructor(third: Any?, fourth: Any?, completion: Continuation<Any?>?, caseId: Int) :
            this(caseId, null, null, null, third, fourth, completion)

    /**
     * Each call to create returns a new instance, so every run has its own label and storage
     * fields. The argument goes into receiver for cases 0, 2, 4 and 6 and into second for cases 1
     * and 3. Case 5 ignores it.
     */
    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> {
        when (caseId) {
            0 -> {
                val lambda = SuspendLambda(first, second, third, fourth, completion, 0)
                lambda.receiver = value
                return lambda
            }
            1 -> {
                // For case 1 the argument is the starting data that the migrations transform.
                val lambda = SuspendLambda(third, fourth, completion, 1)
                lambda.second = value
                return lambda
            }
            2 -> {
                val lambda = SuspendLambda(second, third, fourth, completion, 2)
                lambda.receiver = value
                return lambda
            }
            3 -> {
                // For case 3 the argument is the calling scope, which label 0 reads from second to
                // find its Job.
                val lambda = SuspendLambda(third, fourth, completion, 3)
                lambda.second = value
                return lambda
            }
            4 -> {
                val lambda = SuspendLambda(first, second, third, fourth, completion, 4)
                lambda.receiver = value
                return lambda
            }
            5 -> return SuspendLambda(first, second, third, fourth, completion, 5)
            6 -> {
                // The captures stored as Any? are cast back to the types the case-6 constructor
                // expects.
                val lambda = SuspendLambda(
                        extra as PointerInputHandler?,
                        first as SingleArgFunction?,
                        second as SingleArgFunction?,
                        third as ((Any?, Any?, Any?) -> Any?)?,
                        fourth as SingleArgFunction?,
                        completion
                )
                lambda.receiver = value
                return lambda
            }
        }
    }

    /**
     * The first resume value is Unit, so the throwOnFailure at label 0 of each body passes.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val unit = Unit
        return when (caseId) {
            // For case 2 the body's own return value is discarded, and COROUTINE_SUSPENDED is
            // handed back to the caller.
            2 -> {
                (create(value, completion as Continuation<Any?>) as SuspendLambda).invokeSuspend(unit)
                CoroutineMarker.COROUTINE_SUSPENDED
            }
            else -> (create(value, completion as Continuation<Any?>) as SuspendLambda).invokeSuspend(unit)
        }
    }

    /**
     * A resumption delivers the awaited call's outcome in result. Each body passes it through
     * throwOnFailure, so a failed outcome is thrown at the resume point before the value is used.
     */
    public override fun invokeSuspend(result: Any?): Any? {
        when (caseId) {
            0 -> {
                // Case 0 iterates the channel in first, and second through fourth are forwarded to
                // every launched ChannelItemLambda.
                val channel = first as EventChannel
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val cursor: ChannelCursor
                val scope: CoroutineScope
                var hasNextResult: Any? = null
                var resumed: Boolean
                // Label 1 resumes after cursor.hasNext suspended. The cursor and scope come back
                // from extra and receiver, and result holds the Boolean answer.
                if (label != 0) {
                    if (label != 1) {
                        Errors.failState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    cursor = extra as ChannelCursor
                    scope = receiver as CoroutineScope
                    ResultHelper.throwOnFailure(result)
                    hasNextResult = result
                    resumed = true
                } else {
                    ResultHelper.throwOnFailure(result)
                    scope = receiver as CoroutineScope
                    cursor = channel.iterator()
                    resumed = false
                }
                // Each pass either asks hasNext, which may suspend, or acts on its answer: true
                // launches the element and asks again, and false ends the body with Unit.
                while (true) {
                    if (resumed) {
                        if (hasNextResult as Boolean) {
                            val received = cursor.next()
                            // A newer buffered element, if any, replaces the one just iterated.
                            val latest = ChannelResults.valueOrNull(channel.tryReceive())
                            // For example, if the cursor yields A while B is already buffered, B
                            // is launched and A is dropped. If the buffer is empty, A is launched.
                            val item = latest ?: received
                            // The chosen item is handed to a new ChannelItemLambda launched in
                            // scope, and the loop goes straight back to hasNext without resuming
                            // anything itself.
                            CoroutineBuilders.launchDefault(
                                    scope, null, null,
                                    ChannelItemLambda(item, second, third, fourth, null, 1),
                                    3
                            )
                            resumed = false
                            continue
                        }
                        return Unit
                    }
                    // Scope and cursor are saved before hasNext so that a resumption at label 1
                    // can restore them.
                    receiver = scope
                    extra = cursor
                    label = 1
                    hasNextResult = cursor.hasNext(this)
                    // If hasNext answered without suspending, the loop uses the answer at once
                    // instead of returning.
                    if (hasNextResult === suspended) {
                        return suspended
                    }
                    resumed = true
                }
            }
            // Case 1 runs the PrefsMigration list from third in order and threads data through
            // them. Data starts as second, and the result of each migrate becomes the input of the
            // next. The cleanup list from fourth gains a CleanupLambda for every migration that
            // agrees to run.
            1 -> {
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val cleanups: MutableList<Any?>
                val migrations: Iterator<*>
                var migration: PrefsMigration? = null
                var shouldMigrateResult: Any? = null
                var data: Any?
                var resumed: Boolean
                // Label 1 resumes with the answer from shouldMigrate, and label 2 resumes with the
                // data returned by migrate.
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            Errors.failState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        migrations = extra as Iterator<*>
                        cleanups = second as MutableList<Any?>
                        ResultHelper.throwOnFailure(result)
                        data = result
                        resumed = false
                    } else {
                        data = receiver
                        migration = first as PrefsMigration
                        migrations = extra as Iterator<*>
                        cleanups = second as MutableList<Any?>
                        ResultHelper.throwOnFailure(result)
                        shouldMigrateResult = result
                        resumed = true
                    }
                } else {
                    ResultHelper.throwOnFailure(result)
                    data = second
                    cleanups = fourth as MutableList<Any?>
                    migrations = (third as List<*>).iterator()
                    resumed = false
                }
                // resumed true means a shouldMigrate answer is waiting to be acted on. false means
                // the next migration must be fetched.
                while (true) {
                    if (resumed) {
                        // A migration that declines is skipped and leaves data unchanged.
                        if (!(shouldMigrateResult as Boolean)) {
                            resumed = false
                            continue
                        }
                        // The cleanup is added before migrate runs, so it is already in the list
                        // if migrate throws.
                        cleanups.add(CleanupLambda(migration, null, 0))
                        second = cleanups
                        extra = migrations
                        // first and receiver are cleared because the label 2 path reads only
                        // second and extra, and the new data arrives as result.
                        first = null
                        receiver = null
                        label = 2
                        // migrate receives a PrefsView built from the migration's
                        // SharedPreferences and its keys, together with the current data.
                        data = migration!!.migrator.migrate(
                                PrefsView(migration.sharedPreferences.value as SharedPreferences, migration.keys),
                                data,
                                this
                        )
                        if (data !== suspended) {
                            resumed = false
                            continue
                        }
                    } else {
                        // When the list is exhausted, the latest data is returned. For example, if
                        // the first of two migrations declines and the second turns D into D2, the
                        // body returns D2.
                        if (!migrations.hasNext()) {
                            break
                        }
                        migration = migrations.next() as PrefsMigration
                        second = cleanups
                        extra = migrations
                        first = migration
                        receiver = data
                        label = 1
                        shouldMigrateResult = migration.shouldMigrate(data, this)
                        if (shouldMigrateResult !== suspended) {
                            resumed = true
                            continue
                        }
                    }
                    // This line is reached only when shouldMigrate or migrate suspended, so the
                    // body returns COROUTINE_SUSPENDED.
                    data = suspended
                    break
                }
                return data
            }
            // Case 2 creates a channel and a FlushingContext over the scope in receiver, and
            // launches a ProducerLambda that gets third, fourth, the context and the channel. It
            // then forwards every received element to the Collector in second.
            2 -> {
                val scope = receiver
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val channel: EventChannel
                val context: FlushingContext
                var element: Any? = null
                var resumed: Boolean
                // Label 1 resumes with an element from receive, and label 2 resumes after emit and
                // goes back to polling.
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            Errors.failState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        channel = first as EventChannel
                        context = extra as FlushingContext
                        ResultHelper.throwOnFailure(result)
                        resumed = false
                    } else {
                        channel = first as EventChannel
                        context = extra as FlushingContext
                        ResultHelper.throwOnFailure(result)
                        element = result
                        resumed = true
                    }
                } else {
                    ResultHelper.throwOnFailure(result)
                    context = FlushingContext(scope as CoroutineScope, DefaultFlushTarget.INSTANCE)
                    channel = Channels.createDefault(1, 6, null)
                    // The producer is started with the UNDISPATCHED mode before the forwarding
                    // loop begins.
                    CoroutineBuilders.launch(
                            scope, context, CoroutineStartMode.UNDISPATCHED,
                            ProducerLambda(third, fourth, context, channel, null, 2)
                    )
                    resumed = false
                }
                while (true) {
                    // If emit suspends, the resumption at label 2 goes back to polling the
                    // channel.
                    if (resumed) {
                        val collector = second as Collector
                        receiver = null
                        extra = context
                        first = channel
                        label = 2
                        if (collector.emit(element, this) !== suspended) {
                            resumed = false
                            continue
                        }
                    } else {
                        // A non-suspending poll comes first, so buffered elements are emitted one
                        // after another without waiting. A FailedResult means the channel is
                        // empty.
                        element = channel.tryReceive()
                        if (element !is FailedResult) {
                            ChannelResults.requireValue(element)
                            resumed = true
                            continue
                        }
                        // Nothing buffered: flush once, then suspend until the next element.
                        val wasFlushed = context.flushed
                        // The flag is set before flush is called, so later empty polls on this
                        // context skip the flush.
                        context.flushed = true
                        if (!wasFlushed) {
                            context.flush()
                        }
                        receiver = null
                        extra = context
                        first = channel
                        label = 1
                        // The loop has no normal exit. It ends only by returning
                        // COROUTINE_SUSPENDED or by an exception.
                        element = channel.receive(this)
                        if (element !== suspended) {
                            resumed = true
                            continue
                        }
                    }
                    return suspended
                }
            }
            // Case 3 builds a Mutator from the caller's Job and swaps it into mutex.current,
            // cancelling the previous mutator. It then takes the mutex lock, runs the block from
            // fourth, clears current if it still holds this mutator, and unlocks.
            3 -> {
                var mutex = third as MutationMutex
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                var lock: SuspendLock
                val mutator: Mutator
                var block: SingleArgFunction? = null
                var finishing = false
                if (label == 0) {
                    ResultHelper.throwOnFailure(result)
                    val scope = second as CoroutineScope
                    // The scope's Job ties the mutator to the calling coroutine, so a later
                    // mutation can cancel this one.
                    val job = scope.context().get(ContextKeys.JOB)
                    mutator = Mutator(job as Job)
                    val current = mutex.current
                    // Install this mutator, interrupting the previous one, then take the lock.
                    acquire@ while (true) {
                        val previous = current.get() as Mutator?
                        if (previous != null) {
                            val priority = MutationPriority.Default
                            if (priority.compareTo(priority) < 0) {
                                throw CancellationException("Current mutation had a higher priority")
                            }
                        }
                        // The compareAndSet is retried while current still holds previous. If
                        // another thread installed a different mutator, the outer loop reads it
                        // again.
                        do {
                            if (current.compareAndSet(previous, mutator)) {
                                if (previous != null) {
                                    // The displaced mutation's job is cancelled with
                                    // MutationInterrupted, so a newer mutation replaces an older
                                    // one rather than waiting for it.
                                    previous.job.cancel(MutationInterrupted("Mutation interrupted"))
                                }
                                val mutexLock = mutex.lock
                                block = fourth as SingleArgFunction
                                second = mutator
                                extra = mutexLock
                                receiver = block
                                first = mutex
                                label = 1
                                // If the lock is not free, the body suspends and resumes at label
                                // 1 with the block, mutex, lock and mutator held in the storage
                                // fields.
                                if (mutexLock.lock(this) === suspended) {
                                    return suspended
                                }
                                lock = mutexLock
                                break@acquire
                            }
                        } while (current.get() === previous)
                    }
                } else if (label == 1) {
                    // Label 1 means the lock is now held, so the body continues to run the block.
                    mutex = first as MutationMutex
                    block = receiver as SingleArgFunction
                    lock = extra as SuspendLock
                    mutator = second as Mutator
                    ResultHelper.throwOnFailure(result)
                } else if (label == 2) {
                    // Label 2 means the block suspended and has now finished, and its outcome
                    // arrives in result.
                    mutex = receiver as MutationMutex
                    lock = extra as SuspendLock
                    mutator = second as Mutator
                    finishing = true
                } else {
                    Errors.failState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Both paths meet here with either a block result or a caught failure. Either way
                // current is cleared and the lock is released.
                var blockResult: Any? = null
                var failure: Throwable? = null
                if (finishing) {
                    try {
                        ResultHelper.throwOnFailure(result)
                        blockResult = result
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    try {
                        second = mutator
                        extra = lock
                        receiver = mutex
                        first = null
                        label = 2
                        // label is set to 2 before the call, so if the block suspends, its
                        // completion resumes into the finishing path.
                        blockResult = block!!.invoke(this)
                    } catch (e: Throwable) {
                        failure = e
                    }
                    if (failure == null && blockResult === suspended) {
                        return suspended
                    }
                }
                // On failure, current is cleared only if it still holds this mutator. The lock is
                // then released and the original failure is rethrown.
                if (failure != null) {
                    try {
                        val current = mutex.current
                        // The loop ends once the compareAndSet succeeds or current holds a newer
                        // mutator, which is left in place.
                        while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                        }
                        throw failure
                    } catch (e: Throwable) {
                        lock.unlock(null)
                        throw e
                    }
                }
                // The success path clears current the same way, and the lock is released even if
                // this step throws.
                try {
                    val current = mutex.current
                    do {
                        if (current.compareAndSet(mutator, null)) {
                            break
                        }
                    } while (current.get() === mutator)
                } catch (e: Throwable) {
                    lock.unlock(null)
                    throw e
                }
                // The lock is released only after current is cleared, and then the block's result
                // becomes the body's result.
                lock.unlock(null)
                return blockResult
            }
            // Case 4 takes the response from receiver, the snapshot holder from first, the fetcher
            // from second and the cached-response holder from third. It writes the response to the
            // cache, then serves either the cached copy or the live body.
            4 -> {
                val origin = DataOrigin.NETWORK
                val responseRef = third as ValueRef
                val snapshotRef = first as ValueRef
                val fetcher = second as HttpImageFetcher
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val response: HttpResponse
                val bodyResult: Any?
                if (label == 2) {
                    response = receiver as HttpResponse
                    ResultHelper.throwOnFailure(result)
                    bodyResult = result
                } else {
                    val target: ValueRef
                    val written: Any?
                    if (label != 0) {
                        if (label != 1) {
                            Errors.failState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        // Label 1 resumes after writeToCache. Its result is stored into the holder
                        // kept in extra, which is snapshotRef.
                        target = extra as ValueRef
                        response = receiver as HttpResponse
                        ResultHelper.throwOnFailure(result)
                        written = result
                    } else {
                        ResultHelper.throwOnFailure(result)
                        response = receiver as HttpResponse
                        val snapshot = snapshotRef.element as CacheSnapshot?
                        val cachedResponse = responseRef.element as HttpResponse?
                        receiver = response
                        extra = snapshotRef
                        label = 1
                        // writeToCache receives the current snapshot, the cached response and the
                        // live response, and its result replaces the snapshot.
                        written = HttpImageFetcher.writeToCache(fetcher, snapshot, cachedResponse, response, this)
                        if (written === suspended) {
                            return suspended
                        }
                        target = snapshotRef
                    }
                    target.element = written
                    // The response is checked only after the cache write has finished.
                    HttpImageFetcher.checkResponse(response)
                    val snapshot = snapshotRef.element
                    // A non-null snapshot means the data is served from the cache. The MIME type
                    // comes from the URL and the media type of the cached response, if it has one.
                    if (snapshot != null) {
                        // Serve the cached copy.
                        responseRef.element = fetcher.toResponse(snapshot as CacheSnapshot)
                        val source = fetcher.toSource(snapshotRef.element as CacheSnapshot)
                        val url = fetcher.url
                        var contentType: String? = null
                        val cachedResponse = responseRef.element as HttpResponse?
                        if (cachedResponse != null) {
                            val mediaType = cachedResponse.mediaType
                            if (mediaType != null) {
                                contentType = mediaType.asString()
                            }
                        }
                        return FetchResult(source, HttpImageFetcher.mimeType(url, contentType), origin)
                    }
                    val body = response.body
                    // A live response with no body ends in a failState error.
                    if (body == null) {
                        Errors.failState("body == null")
                        return null
                    }
                    receiver = response
                    extra = null
                    label = 2
                    bodyResult = BodyReader.readAll(body, this)
                    if (bodyResult === suspended) {
                        return suspended
                    }
                }
                // An empty body gives null. Otherwise the buffer becomes a BufferedImageSource
                // backed by the fetcher's file system.
                val buffer = bodyResult as ByteStore
                if (buffer.size > 0L) {
                    val storage = fetcher.fileSystem()
                    return FetchResult(
                            BufferedImageSource(buffer, storage, null),
                            HttpImageFetcher.mimeType(fetcher.url, response.mediaType?.asString()),
                            origin
                    )
                }
                return null
            }
            // Case 5 takes a lifecycle (first), a target stage (second), a scope (third) and a
            // block (fourth). If the lifecycle is already DESTROYED it returns Unit. Otherwise it
            // registers a RepeatObserver and suspends on a cancellable waiter, and afterwards it
            // cancels any job left in jobRef and removes the observer.
            5 -> {
                val unit = Unit
                val lifecycle = first as ComponentLifecycle
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val observerRef: ValueRef
                val jobRef: ValueRef
                var failure: Throwable? = null
                if (label == 0) {
                    ResultHelper.throwOnFailure(result)
                    if ((lifecycle as ComponentLifecycleRegistry).state == LifecycleStage.DESTROYED) {
                        return unit
                    }
                    // Both holders are passed to the observer and read back at the end for
                    // cleanup.
                    jobRef = ValueRef()
                    observerRef = ValueRef()
                    var waitResult: Any? = null
                    try {
                        val stage = second as LifecycleStage
                        val scope = third as CoroutineScope
                        val block = fourth as (Any?, Any?) -> Any?
                        extra = jobRef
                        receiver = observerRef
                        label = 1
                        val waiter = CancellableWaiter(1, ContinuationUtils.intercepted(this))
                        waiter.initCancellability()
                        // Event that starts the block for the target stage, and the one that stops it.
                        val startEvent = when (stage.ordinal) {
                            2 -> LifecycleEventKind.ON_CREATE
                            3 -> LifecycleEventKind.ON_START
                            4 -> LifecycleEventKind.ON_RESUME
                            else -> null
                        }
                        val stopEvent = when (stage.ordinal) {
                            2 -> LifecycleEventKind.ON_DESTROY
                            3 -> LifecycleEventKind.ON_STOP
                            4 -> LifecycleEventKind.ON_PAUSE
                            else -> null
                        }
                        val lock = SuspendLocks.create()
                        val observer = RepeatObserver(startEvent, jobRef, scope, stopEvent, waiter, lock, block)
                        observerRef.element = observer
                        lifecycle.addObserver(observer)
                        // getResult returns COROUTINE_SUSPENDED unless the waiter has already
                        // completed. A suspension resumes at label 1.
                        waitResult = waiter.getResult()
                    } catch (e: Throwable) {
                        failure = e
                    }
                    if (failure == null && waitResult === suspended) {
                        return suspended
                    }
                } else {
                    if (label != 1) {
                        Errors.failState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // At label 1 the waiter has completed. A failure in result is caught so that
                    // cleanup still runs before it is rethrown.
                    observerRef = receiver as ValueRef
                    jobRef = extra as ValueRef
                    try {
                        ResultHelper.throwOnFailure(result)
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // This cleanup runs after an immediate return from the waiter, a resumption or a
                // caught failure, and always before any failure is rethrown.
                val job = jobRef.element as Job?
                if (job != null) {
                    job.cancel(null)
                }
                val observer = observerRef.element as StateObserver?
                if (observer != null) {
                    lifecycle.removeObserver(observer)
                }
                if (failure != null) {
                    throw failure
                }
                return unit
            }
            // Case 6 takes the handler from extra and the double-tap, long-press, press and tap
            // callbacks from first through fourth. It wraps them in a TapGestureLambda with a
            // PressScopeImpl and runs it through awaitEachGesture.
            6 -> {
                val handler = extra as PointerInputHandler
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        Errors.failState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultHelper.throwOnFailure(result)
                } else {
                    ResultHelper.throwOnFailure(result)
                    val scope = receiver as CoroutineScope
                    val pressScope = PressScopeImpl(handler)
                    val gesture = TapGestureLambda(
                            scope, pressScope,
                            first as SingleArgFunction,
                            second as SingleArgFunction,
                            third as (Any?, Any?, Any?) -> Any?,
                            fourth as SingleArgFunction,
                            null
                    )
                    // Nothing else is saved, because resuming at label 1 only checks the result
                    // and returns Unit.
                    label = 1
                    if (GestureLoops.awaitEachGesture(handler, gesture, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
        }
    }
}
