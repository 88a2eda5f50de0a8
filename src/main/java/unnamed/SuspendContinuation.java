/*
 * Resumes a suspended call. It stores the resumed value and sets the sign bit of label so execute
 * can tell a resumption from a fresh call. It then re-enters execute with this continuation.
 */
package unnamed;

public final class SuspendContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final SuspendingCall owner;

    public SuspendContinuation(SuspendingCall suspendingCall, CallerContinuation continuation) {
        super(continuation);
        this.owner = suspendingCall;
    }

    @Override // unnamed.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
