/*
 * Runnable that marks a pending result as timed out: while holding the given lock, it records the
 * elapsed time, reports and logs a timeout, emits an event and completes the future with false.
 */
package unnamed;

import android.os.SystemClock;

public final class TimeoutTask implements Runnable {
    public final Object lock;
    public final FutureHolder future;
    public final String slotId;
    public final long startTime;
    public final TimeoutHandler handler;
    public final EventBuilder eventBuilder;

    public TimeoutTask(long startTime, Object lock, String slotId, FutureHolder holder, TimeoutHandler timeoutHandler, EventBuilder eventBuilder) {
        this.handler = timeoutHandler;
        this.lock = lock;
        this.future = holder;
        this.slotId = slotId;
        this.startTime = startTime;
        this.eventBuilder = eventBuilder;
    }

    @Override
    public final void run() {
        // Holding the lock makes the isDone check and the reporting one step with respect to other
        // code synchronizing on the same object.
        synchronized (this.lock) {
            // Only report a timeout if the result has not arrived yet
            if (!this.future.delegate.isDone()) {
                // Elapsed milliseconds since startTime are narrowed to int; for example, a start
                // of 1000 and a current time of 4500 give 3500.
                this.handler.recordStatus((int) (SystemClock.elapsedRealtime() - this.startTime), this.slotId, "Timeout.", false);
                this.handler.initTracker.report(this.slotId, "timeout");
                this.handler.statusLogger.log(this.slotId, "timeout");
                EventReporter reporter = this.handler.eventReporter;
                this.eventBuilder.zzk("Timeout");
                this.eventBuilder.zzd(false);
                reporter.report(this.eventBuilder.zzm());
                this.future.set(Boolean.FALSE);
            }
        }
    }
}
