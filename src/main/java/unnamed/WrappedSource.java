/*
 * A concrete forwarding wrapper that hands its delegate straight to the base class.
 */
package unnamed;

public final class WrappedSource extends ForwardingBase {
    public WrappedSource(DelegateValue delegateValue) {
        super(delegateValue);
    }
}
