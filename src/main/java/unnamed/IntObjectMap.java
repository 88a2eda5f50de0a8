/*
 * Read side of an open-addressing map from int keys to objects, laid out in groups of eight slots.
 * ctrl packs one control byte per slot, eight per long; keys and values are parallel arrays
 * indexed by slot; mask wraps slot indices. A lookup splits the scrambled key into a 7-bit tag and
 * a start index, scans eight control bytes at a time for that tag, and confirms each candidate by
 * comparing the key. It stops at the first group that holds an empty slot. equals, hashCode and
 * toString walk the control words and visit only slots whose control byte is below 128. Nothing in
 * this class writes the arrays.
 */
package unnamed;

public abstract class IntObjectMap {

    public long[] ctrl;
    public int[] keys;
    public Object[] values;
    public int mask;
    public int size;

    public final boolean containsKey(int key) {
        // The multiply and the shift-XOR spread the key bits; the low 7 bits become the tag h2 (0
        // to 127) and the rest pick the start slot.
        int hash = Integer.hashCode(key) * -862048943;
        int h = hash ^ hash << 16;
        int h2 = h & 0x7f;
        int mask = this.mask;
        int index = h >>> 7 & mask;
        int step = 0;
        while (true) {
            long[] ctrl = this.ctrl;
            // Example: index 11 reads long 1 starting at bit 24, since 11 >> 3 = 1 and (11 & 7) <<
            // 3 = 24.
            int longIndex = index >> 3;
            int bitOffset = (index & 7) << 3;
            // Unaligned read of the 8 control bytes that start at index.
            long ctrlGroup = ctrl[longIndex] >>> bitOffset;
            // The top bytes come from the next long, so ctrl needs one more long than the last
            // group read. When bitOffset is 0, the mask -(long)bitOffset >> 63 is zero; this
            // matters because Java treats a shift by 64 as a shift by 0, which would OR in the
            // whole next long.
            ctrlGroup = ctrl[longIndex + 1] << 64 - bitOffset & -(long) bitOffset >> 63 | ctrlGroup;
            // XOR with h2 repeated in every byte turns each byte equal to the tag into zero.
            long matchedHashXor = h2 * 0x0101010101010101L ^ ctrlGroup;
            // High bit set in every byte whose control equals h2.
            long match = ~matchedHashXor & matchedHashXor - 0x0101010101010101L & 0x8080808080808080L;
            while (true) {
                int found;
                if (match != 0L) {
                    // Trailing zeros divided by 8 give the byte position inside the group; adding
                    // index and masking wraps the slot number around the table.
                    found = (Long.numberOfTrailingZeros(match) >> 3) + index & mask;
                    if (keys[found] != key) {
                        // Clears the lowest match bit so the next candidate slot in the group is
                        // tried.
                        match &= match - 1L;
                        continue;
                    }
                } else {
                    // No empty slot in this group: probe the next one.
                    if ((ctrlGroup & ~ctrlGroup << 6 & 0x8080808080808080L) == 0L) {
                        // step grows by 8 each round, so groups are tried at offsets 8, 24, 48 and
                        // so on from the start.
                        step += 8;
                        index = index + step & mask;
                        break;
                    }
                    found = -1;
                }
                // found is -1 only when the group held an empty slot and no slot matched the key.
                return found >= 0;
            }
        }
    }

    public final Object get(int key) {
        int hash = Integer.hashCode(key) * -862048943;
        int h = hash ^ hash << 16;
        int h2 = h & 0x7f;
        int mask = this.mask;
        int index = h >>> 7 & mask;
        int step = 0;
        while (true) {
            long[] ctrl = this.ctrl;
            int longIndex = index >> 3;
            int bitOffset = (index & 7) << 3;
            // Unaligned read of the 8 control bytes that start at index.
            long ctrlGroup = ctrl[longIndex] >>> bitOffset;
            ctrlGroup = ctrl[longIndex + 1] << 64 - bitOffset & -(long) bitOffset >> 63 | ctrlGroup;
            long matchedHashXor = h2 * 0x0101010101010101L ^ ctrlGroup;
            // High bit set in every byte whose control equals h2.
            long match = ~matchedHashXor & matchedHashXor - 0x0101010101010101L & 0x8080808080808080L;
            while (true) {
                int found;
                if (match != 0L) {
                    found = (Long.numberOfTrailingZeros(match) >> 3) + index & mask;
                    if (keys[found] != key) {
                        match &= match - 1L;
                        continue;
                    }
                } else {
                    // No empty slot in this group: probe the next one.
                    if ((ctrlGroup & ~ctrlGroup << 6 & 0x8080808080808080L) == 0L) {
                        step += 8;
                        index = index + step & mask;
                        break;
                    }
                    found = -1;
                }
                // null is returned both for an absent key and for a key stored with a null value;
                // containsKey tells the two apart.
                if (found >= 0) {
                    return values[found];
                }
                return null;
            }
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof IntObjectMap rhs)) return false;
        // With equal sizes, finding every entry of this map in rhs with an equal value is enough
        // to prove the maps are equal.
        if (rhs.size != size) return false;
        int[] keys = this.keys;
        Object[] values = this.values;
        long[] c = ctrl;
        // cLast is the last control word scanned as a group. For example, with three longs in
        // ctrl, cLast is 1: word 0 gives 8 slots and word 1 gives 7.
        int cLast = c.length - 2;
        if (cLast >= 0) {
            int i = 0;
            while (true) {
                long cOne = c[i];
                // Skip groups in which every slot is empty or deleted.
                if ((~cOne << 7 & cOne & 0x8080808080808080L) != 0x8080808080808080L) {
                    // The last group is scanned for 7 slots only.
                    int nonSignCount = 8 - (~(i - cLast) >>> 31);
                    for (int cI = 0; cI < nonSignCount; cI++) {
                        // A slot holds an entry when its control byte has the top bit clear.
                        if ((cOne & 0xFF) < 128) {
                            int arrI = (i << 3) + cI;
                            int lkI = keys[arrI];
                            Object v = values[arrI];
                            if (v == null) {
                                // A null value matches only if rhs both maps the key to null and
                                // actually contains the key.
                                if (rhs.get(lkI) != null || !rhs.containsKey(lkI)) return false;
                            } else if (!v.equals(rhs.get(lkI))) {
                                return false;
                            }
                        }
                        cOne >>= 8;
                    }
                    // nonSignCount is 7 only on the last group, so the scan ends there.
                    if (nonSignCount != 8) return true;
                }
                if (i == cLast) return true;
                i++;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int[] keys = this.keys;
        Object[] values = this.values;
        long[] c = ctrl;
        int cLast = c.length - 2;
        if (cLast >= 0) {
            int i = 0;
            int h = 0;
            while (true) {
                long cOne = c[i];
                if ((~cOne << 7 & cOne & 0x8080808080808080L) != 0x8080808080808080L) {
                    int nonSignCount = 8 - (~(i - cLast) >>> 31);
                    for (int cI = 0; cI < nonSignCount; cI++) {
                        if ((cOne & 0xFF) < 128) {
                            int arrI = (i << 3) + cI;
                            int lkI = keys[arrI];
                            Object v = values[arrI];
                            // Each entry adds (value hash XOR key hash) to a sum, so the result
                            // does not depend on which slots the entries occupy.
                            h += (v != null ? v.hashCode() : 0) ^ Integer.hashCode(lkI);
                        }
                        cOne >>= 8;
                    }
                    if (nonSignCount != 8) return h;
                }
                if (i == cLast) return h;
                i++;
            }
        }
        // A ctrl array shorter than two longs yields 0.
        return 0;
    }

    @Override
    public final String toString() {
        if (size == 0) return "{}";
        StringBuilder s = new StringBuilder("{");
        int[] keys = this.keys;
        Object[] values = this.values;
        long[] c = this.ctrl;
        int cLast = c.length - 2;
        if (cLast >= 0) {
            int i = 0;
            int m = 0;
            while (true) {
                long cOne = c[i];
                if ((~cOne << 7 & cOne & 0x8080808080808080L) != 0x8080808080808080L) {
                    int nonSignCount = 8 - (~(i - cLast) >>> 31);
                    for (int cI = 0; cI < nonSignCount; cI++) {
                        if ((cOne & 0xFF) < 128) {
                            int arrI = (i << 3) + cI;
                            int lkI = keys[arrI];
                            Object v = values[arrI];
                            s.append(lkI);
                            s.append("=");
                            // A value that is the map itself is printed as "(this)", which keeps
                            // toString from recursing into itself.
                            if (v == this) v = "(this)";
                            s.append(v);
                            m++;
                            // m counts the entries written so far; no separator follows the
                            // size-th one.
                            if (m < size) s.append(", ");
                        }
                        cOne >>= 8;
                    }
                    if (nonSignCount != 8) break;
                }
                if (i == cLast) break;
                i++;
            }
        }
        return s.append('}').toString();
    }
}
