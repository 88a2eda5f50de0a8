/*
 * Abstract base whose constructor passes null to the BaseProcessor superclass.
 */
package unnamed;

public abstract class BaseDescriptor extends BaseProcessor implements ProcessorContract {
    public static final int DEFAULT_VALUE = 0;

    protected BaseDescriptor() {
        super(null);
    }
}
