/*
 * Forwards handwriting gesture calls to the delegate held by InputForwarderBase; with no delegate,
 * perform does nothing and preview returns false.
 */
package unnamed;

import android.os.CancellationSignal;
import android.view.inputmethod.HandwritingGesture;
import android.view.inputmethod.PreviewableHandwritingGesture;

import java.util.concurrent.Executor;
import java.util.function.IntConsumer;

public final class HandwritingForwarder extends InputForwarderBase {
    public HandwritingForwarder(HandwritingDelegate delegate, Callbacks callbacks) {
        super(delegate, callbacks);
    }

    @Override
    public final void performHandwritingGesture(HandwritingGesture gesture, Executor executor, IntConsumer consumer) {
        HandwritingDelegate delegate = this.delegate;
        // Without a delegate the consumer is never called, so the caller receives no result code.
        if (delegate != null) {
            delegate.performHandwritingGesture(gesture, executor, consumer);
        }
    }

    @Override
    public final boolean previewHandwritingGesture(PreviewableHandwritingGesture gesture, CancellationSignal cancellationSignal) {
        HandwritingDelegate delegate = this.delegate;
        if (delegate != null) {
            return delegate.previewHandwritingGesture(gesture, cancellationSignal);
        }
        return false;
    }
}
