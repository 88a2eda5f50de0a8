/*
 * Continuation for a suspended ServiceCoroutineTask. When resumed, it stores the result, sets the
 * sign bit of label, and re-enters the task's invokeSuspend, passing itself as the continuation.
 */
package unnamed;

public final class ResumeContinuation extends Continuation2 {
    public Object   result;
    public int      label;
    public final ServiceCoroutineTask task;

    public ResumeContinuation(ServiceCoroutineTask task, SuspendContinuation completion) {
        super(completion);
        this.task = task;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.task.invokeSuspend(null, this);
    }
}
