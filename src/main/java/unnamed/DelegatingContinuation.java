/*
 * Suspend-state holder for a receive on a SegmentedChannel. Resuming stores the result, sets the
 * label's sign bit and calls receiveSuspending again with itself.
 */
package unnamed;

public final class DelegatingContinuation extends BaseContinuation {
    public Object result;
    public int label;
    public final SegmentedChannel owner;

    public DelegatingContinuation(SegmentedChannel channel, BaseContinuation continuation) {
        super(continuation);
        this.owner = channel;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.owner.receiveSuspending(null, 0, 0L, this);
        // The suspended marker passes through unchanged. Any other outcome is wrapped in a
        // ReceiveResult.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new ReceiveResult(outcome);
    }
}
