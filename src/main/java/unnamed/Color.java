/*
 * Packs a color into one long and reads it back: the low 6 bits hold a color space id that indexes
 * ud0.y, and the bits above hold the components. With id 0, alpha, red, green and blue are bytes
 * at bits 56, 48, 40 and 32. With any other id, red, green and blue are half-precision floats at
 * bits 48, 32 and 16, and alpha is a 10-bit field at bit 6. Static methods work on raw longs, and
 * a Color instance only wraps one so that equality, hashing and printing follow the packed value.
 */
package unnamed;

public final class Color {
    public static final long Black;
    public static final long Blue;
    public static final int h;
    public static final long Red;
    public static final long Transparent;
    public static final long Unspecified;
    public static final long White;
    public final long value;

    static {
        h = 0;
        // Named constants keep the packed result of f40.e, and the results of the unassigned f40.e
        // calls are discarded.
        Black = f40.e(4278190080L);
        f40.e(4282664004L);
        f40.e(4287137928L);
        f40.e(4291611852L);
        White = f40.e(4294967295L);
        Red = f40.e(4294901760L);
        f40.e(4278255360L);
        Blue = f40.e(4278190335L);
        f40.e(4294967040L);
        f40.e(4278255615L);
        f40.e(4294902015L);
        Transparent = f40.d(0);
        Unspecified = f40.c(0.0f, 0.0f, 0.0f, 0.0f, ud0.u);
    }

    public Color(long value) {
        this.value = value;
    }

    /**
     * Finds or builds an nk0 connector from the color's own space to destination, then applies it
     * to the packed color.
     */
    public static final long convert(long color, sd0 destination) {
        sd0 colorSpace = getColorSpace(color);
        nk0 connector;
        // OR-ing the two ids gives a negative number when either id is negative; such pairs get a
        // fresh connector on every call and are never cached.
        if ((colorSpace.c | destination.c) < 0) {
            connector = pv0.p(colorSpace, destination);
        } else {
            yv2 cache = ok0.a;
            int sourceId = colorSpace.c;
            int destinationId = destination.c;
            // Connectors are cached by the pair of color space ids
            int key = (destinationId << 6) | sourceId;
            Object cached = cache.b(key);
            // On a miss the connector is built with pv0.p and stored under the key through
            // cache.h, so later calls with the same pair reuse it.
            if (cached == null) {
                nk0 created = pv0.p(colorSpace, destination);
                cache.h(key, created);
                connector = created;
            } else {
                connector = (nk0) cached;
            }
        }
        return connector.a(color);
    }

    /**
     * Rebuilds the color with the given alpha and keeps the red, green, blue and color space that
     * the getters read.
     */
    public static long b(float alpha, long color) {
        return f40.c(getRed(color), getGreen(color), getBlue(color), alpha, getColorSpace(color));
    }

    public static final boolean c(long color, long other) {
        return color == other;
    }

    public static final float getAlpha(long color) {
        float max;
        float component;
        // Id 0 keeps alpha in the top byte, divided by 255; other ids keep it in the 10 bits just
        // above the id, divided by 1023.
        if ((63 & color) == 0) {
            component = (float) l58.A((color >>> 56) & 255);
            max = 255.0f;
        } else {
            component = (float) l58.A((color >>> 6) & 1023);
            max = 1023.0f;
        }
        return component / max;
    }

    public static final float getBlue(long color) {
        if ((63 & color) == 0) {
            return (float) l58.A((color >>> 32) & 255) / 255.0f;
        }
        // The component is stored as a half-precision float
        short half = (short) ((int) ((color >>> 16) & 65535));
        int sign = 32768 & half;
        int exponent = ((65535 & half) >>> 10) & 31;
        int mantissa = half & 1023;
        int bits;
        if (exponent == 0) {
            if (mantissa != 0) {
                // Subnormal halves are computed with float arithmetic instead of by widening the
                // bits, and the sign is applied afterwards.
                float denormal = Float.intBitsToFloat(mantissa + 1056964608) - aj1.a;
                if (sign == 0) {
                    return denormal;
                }
                return -denormal;
            }
            exponent = 0;
            bits = 0;
        } else {
            // Normal halves move the 10-bit mantissa to the top of the 23-bit float mantissa and
            // rebias the exponent by 112; for example, half bits 0x3C00 have exponent 15 and
            // mantissa 0, which become float exponent 127 and so 1.0f.
            bits = mantissa << 13;
            // Exponent 31 marks infinity or NaN and maps to float exponent 255, and a NaN also
            // gets the top mantissa bit set.
            if (exponent == 31) {
                exponent = 255;
                if (bits != 0) {
                    bits |= 4194304;
                }
            } else {
                exponent += 112;
            }
        }
        return Float.intBitsToFloat((exponent << 23) | (sign << 16) | bits);
    }

    public static final sd0 getColorSpace(long color) {
        // The low 6 bits give an index from 0 to 63 into ud0.y.
        return ud0.y[(int) (color & 63)];
    }

    public static final float getGreen(long color) {
        // Green is the byte at bit 40 for id 0, or otherwise the half in bits 32 to 47, converted
        // in the same way as in getBlue.
        if ((63 & color) == 0) {
            return (float) l58.A((color >>> 40) & 255) / 255.0f;
        }
        // The component is stored as a half-precision float
        short half = (short) ((int) ((color >>> 32) & 65535));
        int sign = 32768 & half;
        int exponent = ((65535 & half) >>> 10) & 31;
        int mantissa = half & 1023;
        int bits;
        if (exponent == 0) {
            if (mantissa != 0) {
                float denormal = Float.intBitsToFloat(mantissa + 1056964608) - aj1.a;
                if (sign == 0) {
                    return denormal;
                }
                return -denormal;
            }
            exponent = 0;
            bits = 0;
        } else {
            bits = mantissa << 13;
            if (exponent == 31) {
                exponent = 255;
                if (bits != 0) {
                    bits |= 4194304;
                }
            } else {
                exponent += 112;
            }
        }
        return Float.intBitsToFloat((exponent << 23) | (sign << 16) | bits);
    }

    public static final float getRed(long color) {
        // Red is the byte at bit 48 for id 0, or otherwise the half in bits 48 to 63, converted in
        // the same way as in getBlue.
        if ((63 & color) == 0) {
            return (float) l58.A((color >>> 48) & 255) / 255.0f;
        }
        // The component is stored as a half-precision float
        short half = (short) ((int) ((color >>> 48) & 65535));
        int sign = 32768 & half;
        int exponent = ((65535 & half) >>> 10) & 31;
        int mantissa = half & 1023;
        int bits;
        if (exponent == 0) {
            if (mantissa != 0) {
                float denormal = Float.intBitsToFloat(mantissa + 1056964608) - aj1.a;
                if (sign == 0) {
                    return denormal;
                }
                return -denormal;
            }
            exponent = 0;
            bits = 0;
        } else {
            bits = mantissa << 13;
            if (exponent == 31) {
                exponent = 255;
                if (bits != 0) {
                    bits |= 4194304;
                }
            } else {
                exponent += 112;
            }
        }
        return Float.intBitsToFloat((exponent << 23) | (sign << 16) | bits);
    }

    /**
     * Builds the text Color(red, green, blue, alpha, and then passes the builder, the color
     * space's field a and the closing parenthesis to rq1.o, whose result is returned.
     */
    public static String i(long color) {
        StringBuilder sb = new StringBuilder("Color(");
        sb.append(getRed(color));
        sb.append(", ");
        sb.append(getGreen(color));
        sb.append(", ");
        sb.append(getBlue(color));
        sb.append(", ");
        sb.append(getAlpha(color));
        sb.append(", ");
        return rq1.o(sb, getColorSpace(color).a, ')');
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Color) || this.value != ((Color) obj).value) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return i(this.value);
    }
}
