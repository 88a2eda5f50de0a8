/*
 * Pair of two ints, passed unchanged to AbstractIntPair's constructor.
 */
package unnamed;

public final class IntPair extends AbstractIntPair {
    public IntPair(int first, int second) {
        super(first, second);
    }
}
