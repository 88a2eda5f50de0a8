/*
 * Byte string that exposes only the first length bytes of its array: byteAt bounds-checks against
 * length, while rawByteAt and copyPrefix index the array directly.
 */
package unnamed;

public final class PrefixByteString extends ArrayByteString {
    public final int length;

    public PrefixByteString(byte[] data, int length) {
        super(data);
        ByteRanges.checkRange(0, length, data.length);
        this.length = length;
    }

    @Override // unnamed.ArrayByteString
    public final byte byteAt(int index) {
        int len = this.length;
        // One sign test covers both index < 0 and index >= len.
        if (((len - (index + 1)) | index) < 0) {
            if (index < 0) {
                throw new ArrayIndexOutOfBoundsException(IntText.withPrefix(index, "Index < 0: "));
            }
            throw new ArrayIndexOutOfBoundsException(MessageFormat.withPrefixAndSeparator(index, "Index > length: ", len, ", "));
        }
        return this.bytes[index];
    }

    @Override // unnamed.ArrayByteString
    public final byte rawByteAt(int index) {
        return this.bytes[index];
    }

    @Override // unnamed.ArrayByteString
    public final int size() {
        return this.length;
    }

    @Override // unnamed.ArrayByteString
    public final void copyPrefix(byte[] target, int count) {
        System.arraycopy(this.bytes, 0, target, 0, count);
    }
}
