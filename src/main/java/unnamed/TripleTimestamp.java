/*
 * Holds three long values that are set once in the constructor.
 */
package unnamed;

public final class TripleTimestamp {

    public final long first;
    public final long second;
    public final long third;

    public TripleTimestamp(long j, long j2, long j3) {
        this.first = j;
        this.second = j2;
        this.third = j3;
    }
}
