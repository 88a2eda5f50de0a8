/*
 * Forwards a load notification to listener.c as a zzd, wrapping the delegate in a pi6 that is
 * cached on the listener.
 */
package unnamed;

import com.google.android.gms.ads.formats.zzd;

public final class AdCallbackBridge extends vi6 {
    public final sv5 listener;

    public AdCallbackBridge(sv5 listener) {
        this.listener = listener;
    }

    @Override
    public final void notifyLoaded(oi6 delegate, String text) {
        sv5 target = this.listener;
        if (target.c == null) {
            return;
        }

        pi6 wrapper;
        // Under the listener's lock, the first call creates the wrapper and later calls reuse it,
        // even when they pass a different delegate.
        synchronized (target) {
            Object current = target.d;
            if (current == null) {
                current = new pi6(delegate);
                target.d = current;
            }

            wrapper = (pi6) current;
        }

        ((zzd) this.listener.c).zzc(wrapper, text);
    }
}
