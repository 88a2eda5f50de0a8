/*
 * Passes an OnBackInvokedDispatcher and a priority to BackCallbackBase and adds no behaviour of
 * its own.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public final class BackDispatchHandler extends BackCallbackBase {
    public BackDispatchHandler(OnBackInvokedDispatcher dispatcher, int priority) {
        super(dispatcher, priority);
    }
}
