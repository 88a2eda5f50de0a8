/*
 * Supplies the holder's current value, read at each provide() call. Kind 0 wraps the value in a
 * DecoratedValue with default options and substitutes an EmptyHeldValue for null. Any other kind
 * returns the raw value, null included.
 */
package unnamed;

public final class DelegatingProvider implements ObjectProvider {
    public final int kind;
    public final ValueHolder source;

    public DelegatingProvider(ValueHolder valueHolder, int i) {
        this.kind = i;
        this.source = valueHolder;
    }

    @Override // unnamed.ObjectProvider
    public final Object provide() {
        switch (this.kind) {
            case 0:
                HeldValue value = (HeldValue) this.source.value;
                if (value != null) {
                    return new DecoratedValue(value, ValueOptions.DEFAULT);
                }
                return new DecoratedValue(new EmptyHeldValue(), ValueOptions.DEFAULT);
            default:
                return (HeldValue) this.source.value;
        }
    }
}
