/*
 * A single-method source that returns a SuppliedValue from get.
 */
package unnamed;

public interface ValueSupplier {

    SuppliedValue get();
}
