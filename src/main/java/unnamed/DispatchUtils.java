/*
 * Resumes a continuation with a result. A plain continuation is resumed directly. A
 * DispatchedResumable is sent to its dispatcher when the dispatcher says dispatch is needed.
 * Otherwise it runs in place on the current task loop, or is queued there if that loop is already
 * active. Dispatcher calls go through wrappers that turn their errors into DispatchFailure. The
 * in-place path keeps the loop's use count balanced on every exit.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class DispatchUtils {
    public static final Marker UNDEFINED = new Marker("UNDEFINED", 2);
    public static final Marker REUSABLE_CLAIMED = new Marker("REUSABLE_CLAIMED", 2);

    public static final void resumeDispatched(Resumable continuation, Object result) {
        if (continuation instanceof DispatchedResumable) {
            DispatchedResumable dispatched = (DispatchedResumable) continuation;
            CoroutineDispatcher dispatcher = dispatched.dispatcher;
            Resumable delegate = dispatched.continuation;
            // A failed result is stored as FailedState around its exception. A successful result
            // is stored unchanged.
            Throwable failure = Results.exceptionOf(result);
            Object state;
            if (failure == null) {
                state = result;
            } else {
                state = new FailedState(failure, false);
            }
            // state and resumeMode are set before dispatch because the dispatched task reads them
            // when it runs later.
            if (isDispatchNeeded(dispatcher, delegate.getContext())) {
                dispatched.state = state;
                dispatched.resumeMode = 1;
                safeDispatch(dispatcher, delegate.getContext(), dispatched);
                return;
            }
            TaskLoop loop = LoopHolder.current();
            // an unconfined loop is already active: queue the task instead of resuming in place
            if (loop.useCount >= 4294967296L) {
                dispatched.state = state;
                dispatched.resumeMode = 1;
                // The queued task is run later by the processNext loop of the resume call already
                // using this loop, instead of nesting a new resume.
                loop.enqueue(dispatched);
            } else {
                // Each increment is matched by the decrement after the try block, or by the one
                // before rethrowing a fatal error.
                loop.incrementUseCount(true);
                try {
                    WorkHandle job = (WorkHandle) delegate.getContext().get(ContextKeys.JOB);
                    // A cancelled job overrides the result: the continuation gets a failure
                    // carrying the cancellation cause.
                    if (job != null && !job.isActive()) {
                        dispatched.resumeWith(CommonFactories.failure(job.cancellationCause()));
                    } else {
                        Object countOrElement = dispatched.countOrElement;
                        ExecContext context = delegate.getContext();
                        // A tracker is created only when the context update reported a previous
                        // value. Restoring is skipped only when an existing tracker says not to
                        // clear.
                        Object oldValue = ThreadContexts.update(context, countOrElement);
                        UndispatchedTracker tracker;
                        if (oldValue != ThreadContexts.NO_UPDATE) {
                            tracker = UndispatchedSupport.track(delegate, context, oldValue);
                        } else {
                            tracker = null;
                        }
                        try {
                            delegate.resumeWith(result);
                        } finally {
                            if (tracker == null || tracker.clearThreadContext()) {
                                ThreadContexts.restore(context, oldValue);
                            }
                        }
                    }
                    // run queued tasks until none is left
                    while (loop.processNext()) {}
                } catch (Throwable e) {
                    try {
                        dispatched.handleFatal(e);
                    } catch (Throwable fatal) {
                        loop.decrementUseCount(true);
                        throw fatal;
                    }
                }
                loop.decrementUseCount(true);
            }
            return;
        }
        continuation.resumeWith(result);
    }

    /**
     * Any error from the dispatcher is wrapped with the dispatcher and context, then rethrown
     * unchecked through sneakyThrow.
     */
    public static final void safeDispatch(CoroutineDispatcher dispatcher, ExecContext context, Runnable block) {
        try {
            try {
                dispatcher.dispatch(context, block);
                return;
            } catch (Throwable e) {
                throw new DispatchFailure(e, dispatcher, context);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Uses the same wrapping as safeDispatch, so a failing needsDispatch surfaces as
     * DispatchFailure.
     */
    public static final boolean isDispatchNeeded(CoroutineDispatcher dispatcher, ExecContext context) {
        try {
            try {
                return dispatcher.needsDispatch(context);
            } catch (Throwable e) {
                throw new DispatchFailure(e, dispatcher, context);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased type parameter is unchecked, so checked throwables escape without
        // being declared. The return type only lets callers write throw.
        throw (T) thrown;
    }
}
