/*
 * Executor that forwards each command to a delegate service, wrapping it first in a
 * DelegatingRunnable only in mode 0.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class WrappingExecutor implements Executor {

    public final int mode;
    public final Executor delegate;

    public WrappingExecutor(ExecutorService delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    public void execute(Runnable command) {
        // Any mode other than 0 passes the command through unchanged.
        switch (this.mode) {
            case 0:
                DelegatingRunnable wrappedCommand = new DelegatingRunnable(0, command);
                delegate.execute(wrappedCommand);
                break;
            default:
                delegate.execute(command);
        }
    }
}
