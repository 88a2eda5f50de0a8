/*
 * Resumes a suspended handleEvent call. It stores the outcome and sets the top bit of labelState,
 * then calls back into the owner with this continuation.
 */
package unnamed;

import java.util.Iterator;

public final class HandleEventContinuation extends Continuation2 {
    public final ScopedFlowCollector owner;
    public Object result;
    public int labelState;
    public Event stateHolder;
    public FlowStep currentStep;
    public Iterator iterator;

    public HandleEventContinuation(ScopedFlowCollector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // The sign bit is ORed in, and the lower label bits stay unchanged.
        this.labelState |= Integer.MIN_VALUE;
        final ScopedFlowCollector owner = this.owner;
        return owner.handleEvent(null, this);
    }
}
