/*
 * Lazily creates one process-wide lifecycle under the class lock, set up with fixed id,
 * creation-time and tag keys. Only the first caller's Context is used, and later calls get the
 * same instance whatever context they pass.
 */
package unnamed;

import android.content.Context;

public final class PaidV1Lifecycle extends LifecycleBase {
    public static PaidV1Lifecycle instance;

    public static final PaidV1Lifecycle getInstance(Context context) {
        PaidV1Lifecycle paidV1Lifecycle;
        synchronized (PaidV1Lifecycle.class) {
            if (instance == null) {
                instance = new PaidV1Lifecycle(context, "paidv1_id", "paidv1_creation_time", "PaidV1LifecycleImpl");
            }
            paidV1Lifecycle = instance;
        }
        return paidV1Lifecycle;
    }

    public PaidV1Lifecycle(Context context, String str, String str2, String str3) {
        super(context, str, str2, str3);
    }
}
