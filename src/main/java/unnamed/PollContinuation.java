/*
 * Continuation that, when resumed, keeps the resumed value, sets the top bit of resumeLabel, and
 * re-enters host.poll with itself.
 */
package unnamed;

public final class PollContinuation extends Continuation2 {

    public Object suspendResult;
    public int resumeLabel;
    public final SyncTask host;

    public PollContinuation(SyncTask host, Continuation2 continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.suspendResult = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.host.poll(this);
    }
}
