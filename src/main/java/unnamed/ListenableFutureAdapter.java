/*
 * Adapts any ListenableFuture to this type, returning existing instances as they are and wrapping
 * all others in FutureWrapper.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ListenableFutureAdapter extends AbstractFutureBase {

    public static ListenableFutureAdapter fromFuture(ListenableFuture future) {
        return future instanceof ListenableFutureAdapter ?
                (ListenableFutureAdapter) future :
                new FutureWrapper(future);
    }
}
