/*
 * Holds shared constants: the singleton, a spring spec built from two zero floats, and one
 * placeholder handler.
 */
package unnamed;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
    public static final OffsetSpec DEFAULT_OFFSET = CommonFactories.springSpec(0.0F, 0.0F, null, 7);
    public static final PlaceholderHandler PLACEHOLDER_HANDLER = new PlaceholderHandler();
}
