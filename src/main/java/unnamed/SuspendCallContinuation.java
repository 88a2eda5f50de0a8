/*
 * Continuation that stores the resumed value, sets the top bit of resumeLabel, and re-enters
 * host.run with a null first argument and itself as continuation.
 */
package unnamed;

public final class SuspendCallContinuation extends Continuation2 {
    public Object firstArg;
    public Object secondArg;
    public Stepper stepper;
    public Object suspendResult;
    public int resumeLabel;
    public final SuspendHost host;

    public SuspendCallContinuation(SuspendHost host, Continuation2 continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.suspendResult = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.host.run(null, this);
    }
}
