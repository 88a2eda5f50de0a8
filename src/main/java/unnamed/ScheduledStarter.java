/*
 * Schedules one pj9-based task to run after a ten-minute delay on the scheduler obtained from hi4,
 * at most once for the loaded class.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledStarter implements vj9 {
    public static boolean started;
    public final int intervalMinutes;
    public final hi4 schedulerSupplier;
    public final sh9 clock;

    public ScheduledStarter(hi4 schedulerSupplier) {
        sh9 defaultClock = sh9.b;
        this.schedulerSupplier = schedulerSupplier;
        // Always 10, since max(5, 10) is 10.
        this.intervalMinutes = Math.max(5, 10);
        this.clock = defaultClock;
    }

    @Override
    public final void start() {
        // The class-wide lock and the static started flag mean only the first start call, across
        // all instances, schedules anything.
        synchronized (ScheduledStarter.class) {
            if (!started) {
                pj9 task = new pj9(0, this);
                long delay = (long) this.intervalMinutes;
                TimeUnit unit = TimeUnit.MINUTES;
                xt2 scheduler = (xt2) this.schedulerSupplier.get();
                sn5 runnable = new sn5(this, task, scheduler, delay);
                scheduler.getClass();
                bx4 futureTask = new bx4(Executors.callable(runnable, null));
                ScheduledFuture scheduled = scheduler.b.schedule(futureTask, delay, unit);
                vt2 future = new vt2(futureTask, scheduled);
                future.a(new ow7(27, future), w21.INSTANCE);
                // started is set only after scheduling returns, so if the supplier or schedule
                // call throws, a later call tries again.
                started = true;
            }
        }
    }
}
