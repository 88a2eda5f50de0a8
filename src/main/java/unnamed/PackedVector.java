/*
 * Two-float vector stored in one long. Static helpers pack, unpack, add, subtract and scale these
 * longs without creating objects. The wrapper class adds value equality, hashing and a px/sec text
 * form.
 */
package unnamed;

// Two floats packed into one long: x in the high 32 bits, y in the low 32 bits.
public final class PackedVector {

    public final long packed;

    public PackedVector(long j) {
        this.packed = j;
    }

    /**
     * Bits of mask i choose which components come from j rather than from the arguments: bit 1
     * keeps j's x and bit 2 keeps j's y. For example, i = 2 with f = 5 returns x 5 with y taken
     * from j.
     */
    public static long pack(long j, float f, float f2, int i) {
        if ((i & 1) != 0) {
            f = Float.intBitsToFloat((int) (j >> 32));
        }
        if ((i & 2) != 0) {
            f2 = Float.intBitsToFloat((int) (4294967295L & j));
        }
        // y's bits are masked to 32 before the OR, because sign extension of a negative int would
        // otherwise fill and overwrite the x half.
        return ((long) Float.floatToRawIntBits(f) << 32) | ((4294967295L & Float.floatToRawIntBits(f2)) << 0);
    }

    public static final float getX(long j) {
        return Float.intBitsToFloat((int) (j >> 32));
    }

    public static final float getY(long j) {
        return Float.intBitsToFloat((int) (j & 4294967295L));
    }

    /**
     * Each component is subtracted separately, so (3, 4) minus (1, 1) gives (2, 3).
     */
    public static final long minus(long j, long j2) {
        float f = Float.intBitsToFloat((int) (j >> 32)) - Float.intBitsToFloat((int) (j2 >> 32));
        float f2 = Float.intBitsToFloat((int) (j & 4294967295L)) - Float.intBitsToFloat((int) (j2 & 4294967295L));
        return ((long) Float.floatToRawIntBits(f) << 32) | (Float.floatToRawIntBits(f2) & 4294967295L);
    }

    public static final long plus(long j, long j2) {
        float x = Float.intBitsToFloat((int) (j >> 32));
        float f = Float.intBitsToFloat((int) (j2 >> 32)) + x;
        float y = Float.intBitsToFloat((int) (j & 4294967295L));
        float f2 = Float.intBitsToFloat((int) (j2 & 4294967295L)) + y;
        long high = Float.floatToRawIntBits(f);
        return (Float.floatToRawIntBits(f2) & 4294967295L) | (high << 32);
    }

    /**
     * Both components are scaled by f, so 2 times (1.5, -1) gives (3, -2).
     */
    public static final long times(float f, long j) {
        float f1 = Float.intBitsToFloat((int) (j >> 32)) * f;
        float f2 = Float.intBitsToFloat((int) (j & 4294967295L)) * f;
        long high = Float.floatToRawIntBits(f1);
        return (Float.floatToRawIntBits(f2) & 4294967295L) | (high << 32);
    }

    public static String format(long j) {
        // For example, x 1 and y 2 print as "(1.0, 2.0) px/sec".
        return "(" + getX(j) + ", " + getY(j) + ") px/sec";
    }

    public final boolean equals(Object obj) {
        // Equality compares raw bits, so 0.0 and -0.0 differ, while identical NaN bit patterns are
        // equal.
        return (obj instanceof PackedVector) && this.packed == ((PackedVector) obj).packed;
    }

    public final int hashCode() {
        return Long.hashCode(this.packed);
    }

    public final String toString() {
        return format(this.packed);
    }
}
