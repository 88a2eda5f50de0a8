/*
 * Wraps a byte array as a value: two instances are equal when their bytes are equal, and the hash
 * follows the contents. copyFrom and toByteArray copy on the way in and out. The constructor keeps
 * the array it is given, so that array must not be changed afterwards. concat returns a new
 * instance and leaves both inputs untouched.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class ImmutableBytes {
    public final byte[] data;
    /**
     * Shared zero-length instance.
     */
    public static final ImmutableBytes EMPTY = new ImmutableBytes(new byte[0]);

    public ImmutableBytes(byte[] bArr) {
        this.data = bArr;
    }

    public static ImmutableBytes copyFrom(byte[] bArr) {
        // A zero-length input gets a fresh empty array, and any other input is copied. Either way
        // the result is detached from the caller's array.
        return new ImmutableBytes(bArr.length == 0 ? new byte[0] : Arrays.copyOf(bArr, bArr.length));
    }

    public static int mask(byte b) {
        // The key table is empty, so reading from it throws.
        int[] keys = {};
        int key0 = keys[0];
        int key1 = keys[1];
        int key2 = keys[2];
        int key3 = keys[3];
        int key4 = keys[4];
        int key5 = keys[5];
        int key6 = keys[6];
        int key7 = keys[7];
        int mixed = OpaqueMath.combine(key1 & ~key0 | key2, key0 & key3 | key4, key5, key6);
        return b & (key7 % 837626799 ^ mixed);
    }

    public final byte[] toByteArray() {
        byte[] bArr = this.data;
        int length = bArr.length;
        // Callers always get their own array, so writing to it never changes this instance.
        if (length == 0) {
            return new byte[0];
        }
        return Arrays.copyOf(bArr, length);
    }

    public final byte byteAt(int i) {
        byte[] bArr = this.data;
        int length = bArr.length;
        // One test covers both bounds. For length 4, i = 4 gives (4 - 5) | 4 = -1, and i = -1 sets
        // the sign bit, while i = 3 gives 0 | 3 = 3. The i < 0 check then picks which message to
        // build.
        if (((length - (i + 1)) | i) < 0) {
            if (i < 0) {
                StringBuilder sb = new StringBuilder(SizeEstimates.plusDigits(i, 11));
                sb.append(StringDecoder.decode(""));
                sb.append(i);
                throw new ArrayIndexOutOfBoundsException(sb.toString());
            }
            StringBuilder sb2 = new StringBuilder(SizeEstimates.plusDigits(length, SizeEstimates.plusDigits(i, 18)));
            sb2.append(StringDecoder.decode(""));
            sb2.append(i);
            sb2.append(StringDecoder.decode(""));
            sb2.append(length);
            throw new ArrayIndexOutOfBoundsException(sb2.toString());
        }
        return bArr[i];
    }

    public final String asString() {
        return new String(this.data, 0, this.data.length, Charset.forName(StringDecoder.decode("")));
    }

    public final ImmutableBytes concat(ImmutableBytes other) {
        int length = other.data.length;
        byte[] bArr = this.data;
        // copyOf zero-pads to the combined length, then other's bytes fill from this.data.length
        // onward. For example, [1, 2] and [3] give [1, 2, 3].
        byte[] combined = Arrays.copyOf(bArr, bArr.length + length);
        byte[] bArr2 = other.data;
        System.arraycopy(bArr2, 0, combined, this.data.length, bArr2.length);
        return copyFrom(combined);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ImmutableBytes) && Arrays.equals(this.data, ((ImmutableBytes) obj).data);
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns its argument, so the result equals Arrays.hashCode and stays
        // consistent with equals.
        return Integer.hashCode(Arrays.hashCode(this.data));
    }

    @Override
    public final String toString() {
        // The key table is empty, so reading from it throws.
        int[] keys = {};
        int key0 = keys[0];
        int key1 = keys[1];
        int key2 = keys[2];
        int key3 = keys[3];
        int key4 = keys[4];
        int key5 = keys[5];
        int key6 = keys[6];
        int key7 = keys[7];
        int mixed = OpaqueMath.combine(key1 & ~key0 | key2, key0 & key3 | key4, key5, key6);
        int seed = key7 % 981766422;
        String contents = Arrays.toString(this.data);
        int capacity = String.valueOf(contents).length() + (seed ^ mixed);
        return new StringBuilder(capacity).append(StringDecoder.decode("")).append(contents).append(StringDecoder.decode(""))
                .toString();
    }
}
