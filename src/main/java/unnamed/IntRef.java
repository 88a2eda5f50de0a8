/*
 * toString prints the value and the identity hash in base 16. For example, element 5 with hash 255
 * gives "IntRef(element = 5)@ff".
 */
package unnamed;

/**
 * Mutable holder for an int value.
 */
public final class IntRef {
    public int element = 0;

    @Override
    public final String toString() {
        int value = this.element;
        int hash = this.hashCode();
        ValueKey.checkRadix(16);
        String hex = Integer.toString(hash, 16);
        hex.getClass();
        return "IntRef(element = " + value + ")@" + hex;
    }
}
