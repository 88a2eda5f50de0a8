/*
 * Declares a final BaseView subclass that adds no members of its own.
 */
package unnamed;

public final class PaywallPlaceholder extends BaseView {
}
