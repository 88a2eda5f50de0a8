/*
 * Forwards visibility changes from ad events to an AdListener on an executor. It does so only
 * while a remote flag is on, and only when the visibility differs from the last value seen. The
 * atomic pendingFlag remembers that last value, and the whole handler runs under the instance
 * lock.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzba;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class ThrottledAdListener implements AdEventListener {
   public final AtomicReference pendingFlag = new AtomicReference();
   public final AdListener delegate;
   public final Executor callbackExecutor;

   public ThrottledAdListener(AdListener listener, Executor executor) {
      this.delegate = listener;
      this.callbackExecutor = executor;
   }

   @Override
   public final void onAdEvent(AdEvent adEvent) {
      synchronized(this) {
         AdListener listener = this.delegate;
         if (listener != null) {
            BooleanFlag flag = AdFlags.THROTTLE_FLAG;
            // The flag is checked per event; while it is off, events are dropped and pendingFlag
            // is not updated.
            if ((Boolean)zzba.zzc().a(flag)) {
               if (adEvent.visible) {
                  Boolean visible = Boolean.TRUE;
                  // getAndSet returns the prior value, which is null at first, so the first event
                  // always fires; a sequence visible, visible, hidden sends code 3 once, then code
                  // 2.
                  if (!visible.equals(this.pendingFlag.getAndSet(visible))) {
                     this.callbackExecutor.execute(new AdCallbackRunnable(listener, 3));
                  }
               } else {
                  Boolean hidden = Boolean.FALSE;
                  if (!hidden.equals(this.pendingFlag.getAndSet(hidden))) {
                     this.callbackExecutor.execute(new AdCallbackRunnable(listener, 2));
                  }
               }
            }
         }
      }
   }
}
