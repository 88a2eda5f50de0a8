/*
 * Supplier whose product depends on changed: zero builds a new SuppliedState on every call, and
 * any other value returns StateFlows.create(null). The shared INSTANCE uses zero.
 */
package unnamed;

import java.util.function.Supplier;

public final class SupplierFactory implements Supplier {
    public static final SupplierFactory INSTANCE = new SupplierFactory(0);
    public final int changed;

    public SupplierFactory(final int changed) {
        super();
        this.changed = changed;
    }

    @Override
    public final Object get() {
        if (this.changed != 0) {
            Object flow = StateFlows.create(null);
            return flow;
        } else {
            SuppliedState state = new SuppliedState();
            return state;
        }
    }
}
