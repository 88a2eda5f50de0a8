/*
 * Suspend-state holder for AsyncLoader.load. Resuming stores the result, sets the label's sign bit
 * and calls load again with null and itself.
 */
package unnamed;

public final class ResultContinuation extends BaseContinuation {
    public Object first;
    public Object result;
    public int label;
    public final AsyncLoader owner;

    public ResultContinuation(AsyncLoader loader, BaseContinuation continuation) {
        super(continuation);
        this.owner = loader;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
