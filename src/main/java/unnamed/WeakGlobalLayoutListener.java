package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * WeakGlobalLayoutListener - A memory-leak-safe wrapper for OnGlobalLayoutListener.
 *
 * <p>This class wraps an OnGlobalLayoutListener with weak references to both the target view
 * and the listener itself to prevent memory leaks when views are removed from the view hierarchy
 * without removing their layout observers first.
 *
 * <p>When the wrapped listener has been garbage collected, this wrapper removes itself from the
 * view's ViewTreeObserver (if the view is still reachable and its observer is alive) to avoid
 * accumulating dead observers.
 */
public final class WeakGlobalLayoutListener extends HolderBase
    implements ViewTreeObserver.OnGlobalLayoutListener {

    /** Weak reference to the wrapped layout listener */
    public final WeakReference<ViewTreeObserver.OnGlobalLayoutListener> listenerRef;

    /**
     * Creates a new weak global layout listener
     *
     * @param target Target view
     * @param listener Listener to wrap
     */
    public WeakGlobalLayoutListener(View target, ViewTreeObserver.OnGlobalLayoutListener listener) {
        super(target);
        this.listenerRef = new WeakReference<ViewTreeObserver.OnGlobalLayoutListener>(listener);
    }

    public final void register(ViewTreeObserver observer) {
        observer.addOnGlobalLayoutListener(this);
    }

    /** Called when the global layout state or visibility of views changes. */
    @Override
    public final void onGlobalLayout() {
        ViewTreeObserver.OnGlobalLayoutListener l = listenerRef.get();
        if (l != null) {
            l.onGlobalLayout();
        } else {
            // Get target and observer
            View target = (View) ((WeakReference) super.reference).get();
            ViewTreeObserver observer = target != null ? target.getViewTreeObserver() : null;
            if (observer != null && !observer.isAlive()) {
                observer = null;
            }

            // The wrapped listener has been collected, so unregister this wrapper
            if (observer != null) {
                observer.removeOnGlobalLayoutListener(this);
            }
        }
    }
}
