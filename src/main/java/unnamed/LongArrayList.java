/*
 * Growable list of primitive longs, with value equality over only the first size elements and a
 * string form like "[1, 2]".
 */
package unnamed;

import java.util.Arrays;

public final class LongArrayList {
    public long[] elements;
    public int size;

    public LongArrayList() {
        this(16);
    }

    public LongArrayList(int initialCapacity) {
        // Capacity 0 shares the empty array. The first add then grows it to max(1, 0) = 1.
        elements = initialCapacity == 0 ? EmptyArrays.emptyLongArray : new long[initialCapacity];
    }

    public void add(long value) {
        int desiredCapacity = size + 1;
        if (elements.length < desiredCapacity) {
            // Growth is 1.5x or just enough, whichever is larger: 16 grows to 24, and 1 grows to
            // max(2, 1) = 2.
            int newCapacity = elements.length * 3 / 2;
            elements = Arrays.copyOf(elements, Math.max(desiredCapacity, newCapacity));
        }
        elements[size] = value;
        size++;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LongArrayList)) {
            return false;
        }
        LongArrayList otherList = (LongArrayList) other;
        if (otherList.size != size) {
            return false;
        }
        long[] thisElements = elements;
        long[] otherElements = otherList.elements;

        // Only indexes 0 to size-1 are compared, so lists with different spare capacity can still
        // be equal.
        IndexRange indices = CommonUtils.rangeUntil(0, size);
        int start = indices.first;
        int end = indices.last;

        // Two empty lists give an empty range and compare equal.
        if (start > end) {
            return true;
        }
        while (thisElements[start] == otherElements[start]) {
            if (start == end) {
                return true;
            }
            start++;
        }
        return false;
    }

    @Override
    public int hashCode() {
        long[] data = elements;

        int hash = 0;
        int length = size;
        for (int i = 0; i < length; i++) {
            // Each element's Long hash is multiplied by 31 and summed, e.g. [1, 2] gives 31*1 +
            // 31*2 = 93.
            Long elem = data[i];
            int elementHash = elem.hashCode();
            hash += 31 * elementHash;
        }
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        long[] data = elements;

        int size = this.size;
        for (int i = 0; i < size; i++) {
            long element = data[i];
            // The element limit is -1, so the list is never truncated here.
            if (i == -1) {
                sb.append("...");
                return sb.toString();
            }
            if (i != 0) sb.append(", ");
            sb.append(element);
        }
        sb.append("]");
        return sb.toString();
    }
}
