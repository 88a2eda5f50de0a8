/*
 * Continuation for a suspended setTime call on a SetTimeUseCase. On resume it stores the result,
 * sets the top bit of stateMask and calls setTime again, passing null and itself.
 */
package unnamed;

public final class StateMachineContinuation extends Continuation2 {
    public final SetTimeUseCase owner;
    public Object result;
    public int stateMask;

    public StateMachineContinuation(SetTimeUseCase setTimeUseCase, Continuation2 continuation2) {
        super(continuation2);
        this.owner = setTimeUseCase;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit and leaves the lower state bits
        // unchanged.
        this.stateMask |= Integer.MIN_VALUE;

        return this.owner.setTime(null, this);
    }
}
