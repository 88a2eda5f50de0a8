/*
 * Ties an observable lifecycle to a SyncManager: start registers this as observer, complete
 * unregisters it, and onDestroy cancels the manager with null. awaitStarted hands back
 * COROUTINE_SUSPENDED unchanged and returns Unit otherwise.
 */
package unnamed;

public final class TaskLauncher implements RequestLifecycleDelegate, LifecycleCallbacks {
    public final ObservableLifecycle task;
    public final SyncManager listener;

    public TaskLauncher(ObservableLifecycle task, SyncManager listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public final Object awaitStarted(AwaitContinuation continuation) {
        Object t = CoroutineHelper.awaitStarted(this.task, continuation);
        return t == CoroutineSingletons.COROUTINE_SUSPENDED ? t : Unit.INSTANCE;
    }

    @Override
    public final void complete() {
        this.task.removeObserver(this);
    }

    @Override
    public final void onDestroy(LifecycleOwnerRef throwable) {
        this.listener.cancel(null);
    }

    @Override
    public final void start() {
        this.task.addObserver(this);
    }
}
