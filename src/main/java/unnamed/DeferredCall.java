/*
 * Holds a delay and an immediate flag so that a later run() passes them as apply(delayMs,
 * immediate), either to a DelayTarget itself or to the target field of a DelayTargetHolder.
 */
package unnamed;

public final class DeferredCall implements Runnable {
    public final int action;
    public final Object target;
    public final boolean immediate;
    public final long delayMs;

    public DeferredCall(Object dispatcher, boolean immediate, long delayMs, int action) {
        this.action = action;
        this.target = dispatcher;
        this.immediate = immediate;
        this.delayMs = delayMs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        long delayMs = this.delayMs;
        boolean immediate = this.immediate;
        Object target = this.target;
        // Action 0 expects target to be a DelayTargetHolder, and any other action value expects a
        // DelayTarget, so a target of the wrong type fails with ClassCastException.
        switch (action) {
            case 0:
                DelayTargetHolder holder = (DelayTargetHolder) target;
                holder.target.apply(delayMs, immediate);
                return;
            default:
                final DelayTarget delayTarget = (DelayTarget) target;
                delayTarget.apply(delayMs, immediate);
                return;
        }
    }
}
