/*
 * Suspend-state holder for Fetcher.fetch. On resume it stores the result, sets the label's sign
 * bit and calls fetch again with 0 and itself.
 */
package unnamed;

public final class FetchContinuation extends BaseContinuation {
    public long next;
    public FetchRequest request;
    public Object result;
    public int label;
    public final Fetcher owner;

    public FetchContinuation(Fetcher fetcher, BaseContinuation continuation) {
        super(continuation);
        this.owner = fetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetch(0L, this);
    }
}
