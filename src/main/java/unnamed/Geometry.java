/*
 * Float helpers for 2D vectors packed into a long: normalization, interpolation, wrapping into 0
 * to 1, and polar conversion.
 */
package unnamed;

public abstract class Geometry {
    public static final long ZERO = PackedVector.of(0.0F, 0.0F);
    public static final float PI;

    static {
        PI = 3.1415927F;
    }

    /** Returns the unit vector pointing in the direction of (x, y). */
    public static final long normalize(float x, float y) {
        float length = (float) Math.sqrt(y * y + x * x);
        // A zero-length vector has no direction, so it fails the requirement instead of dividing
        // by zero.
        if (length > 0.0F) {
            return PackedVector.of(x / length, y / length);
        }
        Requirements.fail("Required distance greater than zero");
        return 0L;
    }

    public static final float lerp(float start, float stop, float fraction) {
        // For example, start 2, stop 6, fraction 0.25 gives 0.25*6 + 0.75*2 = 3.
        return fraction * stop + (1.0F - fraction) * start;
    }

    /** Wraps the value into the range from 0 to 1. */
    public static final float wrapFraction(float value) {
        // The +1 fixes negative remainders: -0.25 % 1 = -0.25, plus 1 gives 0.75, and % 1 leaves
        // 0.75.
        return (value % 1.0F + 1.0F) % 1.0F;
    }

    public static long fromPolar(float radius, float angle) {
        double radians = angle;
        // angle is in radians. Adding ZERO leaves the scaled vector unchanged.
        return VectorMath.plus(VectorMath.times(radius, PackedVector.of((float) Math.cos(radians), (float) Math.sin(radians))), ZERO);
    }
}
