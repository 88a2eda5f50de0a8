/*
 * Runs one of four suspend bodies as a single coroutine state machine, with [kind] choosing the
 * body and fixed for each instance. invoke first calls create to build a fresh machine that holds
 * the captured values plus the invoke argument, then runs invokeSuspend on that copy with Unit as
 * the result. label records where to resume, and scope and data hold whatever must survive a
 * suspension. Kind 0 runs a block repeatedly while its context is active. Kind 1 brackets a press
 * with onStart and onEnd, kind 2 sends values from a function to a sink until null, and kind 3
 * watches pointer events and writes an outcome into a holder.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Suspend lambda state machine shared by four bodies; [kind] selects which one runs.
 */
class SuspendStateMachine(
    data: Any?,
    val body: Any?,
    completion: Continuation<Any?>?,
    val kind: Int
) : SuspendLambdaBase3(2, completion), (Any?, Any?) -> Any? {

    /**
     * Leaves data null; kind 2 later sets data to the sink in create, and kind 1 sets it to the
     * first pointer change before suspending.
     */
    constructor(body: Any?, completion: Continuation<Any?>?, kind: Int)
            : this(null, body, completion, kind)

    /**
     * Holds the context (kind 0), the first change (kind 1), the sink (kind 2) or the pass to
     * await (kind 3).
     */
    var data: Any? = data
    /**
     * 0 means not yet started; each suspending call sets its own resume value first, and any
     * unknown value reaches Logger2.fail and returns null.
     */
    var label: Int = 0
    /**
     * Usually the receiver saved across suspension; kind 2 keeps the last sent value here instead.
     */
    var scope: Any? = null

    /**
     * Copies the captured data and body into a new machine and stores value in scope, except kind
     * 2, which stores it in data as the sink.
     */
    override fun create(value: Any?, completion: Continuation<*>?): Continuation<*> = when (kind) {
        0 -> SuspendStateMachine(data as TaskContext, body as (Any?, Any?) -> Any?, completion as Continuation<Any?>?, 0).also { it.scope = value }
        1 -> SuspendStateMachine(body as GestureListener, completion as Continuation<Any?>?, 1).also { it.scope = value }
        2 -> SuspendStateMachine(body as Function0<*>, completion as Continuation<Any?>?, 2).also { it.data = value }
        else -> SuspendStateMachine(data as EventPass, body as Holder, completion as Continuation<Any?>?, 3).also { it.scope = value }
    }

    /**
     * Only the first argument's cast differs: kind 2 expects a ValueSink, and the others expect a
     * DensityDelegate receiver.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> (create(p1 as DensityDelegate, p2 as Continuation<*>) as SuspendStateMachine).invokeSuspend(Unit)
        1 -> (create(p1 as DensityDelegate, p2 as Continuation<*>) as SuspendStateMachine).invokeSuspend(Unit)
        2 -> (create(p1 as ValueSink, p2 as Continuation<*>) as SuspendStateMachine).invokeSuspend(Unit)
        else -> (create(p1 as DensityDelegate, p2 as Continuation<*>) as SuspendStateMachine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val finalPass = EventPass.Final
        val _unit = Unit
        val suspended = COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                val context = data as TaskContext
                var receiver: DensityDelegate
                // step 0: handle a cancellation, 1: run the body, 2: wait after the body
                var step: Int
                var e: CancellationException? = null
                // Label 1 resumes after the block and label 2 after a Final-pass wait; both turn a
                // CancellationException from the result into step 0. Label 3 resumes after the
                // cancellation wait and lets failures propagate.
                when (label) {
                    0 -> {
                        ResultHelper.throwOnFailure(result)
                        receiver = scope as DensityDelegate
                        step = 1
                    }
                    1 -> {
                        receiver = scope as DensityDelegate
                        // A block that finished goes on to the wait step before it runs again.
                        try { ResultHelper.throwOnFailure(result); step = 2 } catch (ex: CancellationException) { e = ex; step = 0 }
                    }
                    2 -> {
                        receiver = scope as DensityDelegate
                        try { ResultHelper.throwOnFailure(result); step = 1 } catch (ex: CancellationException) { e = ex; step = 0 }
                    }
                    3 -> {
                        receiver = scope as DensityDelegate
                        ResultHelper.throwOnFailure(result)
                        step = 1
                    }
                    else -> { Logger2.fail("call to 'resume' before 'invoke' with coroutine"); return null }
                }
                while (true) {
                    when (step) {
                        0 -> {
                            // Cancelled while still active: wait once more, otherwise rethrow
                            if (!TaskContexts.isActive(context)) throw e!!
                            scope = receiver
                            // Label 3 makes a failure of this wait propagate instead of being
                            // caught again as a cancellation.
                            label = 3
                            if (ValueKey.awaitEvents(receiver, finalPass, this as Continuation<*>) === suspended) return suspended
                            step = 1
                        }
                        1 -> {
                            // The cycle is block, then Final-pass wait, then block again; for
                            // example, a block that returns without suspending goes to step 2,
                            // awaits events, and returns here. It ends with Unit once the context
                            // is inactive.
                            if (TaskContexts.isActive(context)) {
                                try {
                                    val block = body as (Any?, Any?) -> Any?
                                    scope = receiver
                                    label = 1
                                    if (block.invoke(receiver, this as Continuation<Any?>) === suspended) return suspended
                                    step = 2
                                } catch (ex: CancellationException) { e = ex; step = 0 }
                            } else return _unit
                        }
                        else -> {
                            try { scope = receiver }
                            catch (ex: CancellationException) { e = ex; step = 0; continue }
                            val awaited: Any?
                            try {
                                label = 2
                                // Only this call sits inside the try, so a CancellationException
                                // it throws leads to step 0. The suspension check stays outside.
                                awaited = ValueKey.awaitEvents(receiver, finalPass, this as Continuation<*>)
                            } catch (ex: CancellationException) { e = ex; step = 0; continue }
                            if (awaited === suspended) return suspended
                            step = 1
                        }
                    }
                }
            }
            1 -> {
                val self = body as GestureListener
                var event: Any? = null
                var step: Int
                val first: PointerChange
                val receiver: DensityDelegate
                // Label 2 resumes with a change batch, label 1 resumes with the first change, and
                // label 0 is a fresh start.
                if (label == 2) {
                    first = data as PointerChange; receiver = scope as DensityDelegate
                    ResultHelper.throwOnFailure(result); event = result; step = 1
                } else if (label == 1) {
                    receiver = scope as DensityDelegate; ResultHelper.throwOnFailure(result)
                    first = result as PointerChange; step = 0
                } else if (label == 0) {
                    ResultHelper.throwOnFailure(result)
                    receiver = scope as DensityDelegate
                    scope = receiver; label = 1
                    val awaited = PointerAwaits.awaitFirstChange(receiver, this, 2)
                    if (awaited === suspended) return suspended
                    first = awaited as PointerChange; step = 0
                } else { Logger2.fail("call to 'resume' before 'invoke' with coroutine"); return null }
                // onStart runs only right after the first change arrives (step 0), not when
                // resuming with a batch.
                if (step == 0) { val time = first.time; self.onStart() }
                // Keep waiting while the first pointer is still pressed
                while (true) {
                    if (step != 0) {
                        val changes = (event as ChangeBatch).changes
                        val count = changes.size
                        var k = 0
                        while (k < count) {
                            val change = changes[k]
                            // For example, if first.id is 3 and the batch has id 3 pressed,
                            // waiting goes on. If id 3 is absent or released, the scan finishes
                            // with step still 1, and onEnd runs.
                            if (change.id == first.id && change.pressed) { step = 0; break }
                            k++
                        }
                        // With step 0 the next pass skips the scan and reaches the await below.
                        if (step == 0) continue
                        self.onEnd()
                        return _unit
                    }
                    // first goes into data so it is restored from there when resuming at label 2.
                    scope = receiver; data = first; label = 2
                    event = receiver.awaitPointerType(EventPass.Main, this as Continuation<*>)
                    // A suspended await leaves the loop and returns COROUTINE_SUSPENDED.
                    if (event === suspended) break
                    step = 1
                }
                return suspended
            }
            2 -> {
                val sink: ValueSink
                var step: Int
                var last: Any? = null
                // Label 1 resumes after a suspended send, and the sent value comes back from
                // scope. Because it is non-null, the loop pulls the next value.
                if (label == 1) {
                    last = scope
                    sink = data as ValueSink; ResultHelper.throwOnFailure(result)
                    step = 1
                } else if (label == 0) {
                    ResultHelper.throwOnFailure(result); sink = data as ValueSink
                    step = 0
                } else { Logger2.fail("call to 'resume' before 'invoke' with coroutine"); return null }
                // Send values from the body until it returns null
                while (true) {
                    if (step != 0) {
                        if (last == null) return _unit
                        step = 0
                    } else {
                        // Each pass calls the body for the next value; a null value ends the loop,
                        // because last is set to null and step 1 then returns Unit.
                        val value = (body as Function0<*>).invoke()
                        // sink and value are stored before send so a resume at label 1 can restore
                        // them.
                        if (value != null) { data = sink; scope = value; label = 1
                            // A send that completed without suspending goes straight on to the
                            // next value.
                            if (sink.send(value, this as Continuation<Any?>) === suspended) return suspended
                            continue
                        }
                        last = null; step = 1
                    }
                }
            }
            else -> {
                val holder = body as Holder
                val cancelled = Cancelled.INSTANCE
                var event = result
                var nextEvent: Any? = null
                // step 0: wait for an event, 1: inspect it, 2: inspect the follow-up Final event
                var step: Int
                var receiver: DensityDelegate
                // Label 2 resumes with the follow-up Final-pass batch, label 1 with the batch for
                // the pass in data, and label 0 starts fresh.
                if (label == 2) {
                    receiver = scope as DensityDelegate; ResultHelper.throwOnFailure(result); nextEvent = result; step = 2
                } else if (label == 1) {
                    receiver = scope as DensityDelegate; ResultHelper.throwOnFailure(result); step = 1
                } else if (label == 0) {
                    ResultHelper.throwOnFailure(result); receiver = scope as DensityDelegate; step = 0
                } else { Logger2.fail("call to 'resume' before 'invoke' with coroutine"); return null }

                loop@ while (true) {
                    when (step) {
                        0 -> {
                            // The pass comes from data, which the four-argument constructor sets.
                            val pass = data as EventPass
                            scope = receiver; label = 1
                            event = receiver.awaitPointerType(pass, this as Continuation<*>)
                            if (event === suspended) return suspended
                            step = 1
                        }
                        1 -> {
                            val batch = event as ChangeBatch
                            val changes = batch.changes
                            val count = changes.size
                            var k = 0
                            while (k < count) {
                                // The first change that is not released decides the outcome. If no
                                // change qualifies, Released of the first change is stored
                                // instead.
                                if (!CoroutineUtils.isReleased(changes[k])) {
                                    // A batch of type 2 stores Interrupted without checking the
                                    // changes for consumption or bounds.
                                    if (batch.type == 2) { holder.value = Interrupted.INSTANCE; return _unit }
                                    val total = changes.size
                                    var j = 0
                                    while (j < total) {
                                        val change = changes[j]
                                        // Any consumed change, or any change out of bounds for
                                        // densityOwner.x and the center offset, stores Cancelled.
                                        if (change.isConsumed() || CoroutineUtils.isOutOfBounds(change, receiver.densityOwner.x, receiver.calculateCenterOffset()))
                                            { holder.value = cancelled; return _unit }
                                        j++
                                    }
                                    // Otherwise the machine waits for the Final pass of the same
                                    // event to see whether something consumed it there.
                                    scope = receiver; label = 2
                                    nextEvent = receiver.awaitPointerType(finalPass, this as Continuation<*>)
                                    if (nextEvent === suspended) return suspended
                                    step = 2
                                    continue@loop
                                }
                                k++
                            }
                            holder.value = Released(changes[0]); return _unit
                        }
                        else -> {
                            val changes = (nextEvent as ChangeBatch).changes
                            val count = changes.size
                            var k = 0
                            while (k < count) {
                                // A change consumed in the Final pass stores Cancelled. If none is
                                // consumed, step 0 waits for the next event.
                                if (changes[k].isConsumed()) { holder.value = cancelled; return _unit }
                                k++
                            }
                            step = 0
                        }
                    }
                }
            }
        }
    }
}
