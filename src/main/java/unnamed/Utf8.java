/*
 * Computes a string's UTF-8 byte count and holds the encoder implementation, picked once at class
 * load from platform checks.
 */
package unnamed;

public abstract class Utf8 {
    public static final Utf8Implementation implementation;

    static {
        implementation = (PlatformSupport.hasUnsafe && PlatformSupport.isAligned && !RuntimeCheck.isRestricted()) ? new SafeImplementation(1) : new SafeImplementation(0);
    }

    public static int encodedLength(String sequence) {
        int utf16Length;
        int increment;
        int length = sequence.length();
        int index = 0;
        while (true) {
            utf16Length = length;
            // Skips the leading ASCII run; every char counts at least one byte, so the count
            // starts at the string's length.
            if (index >= length || sequence.charAt(index) >= 128) {
                break;
            }
            index++;
        }
        int utf8Length = utf16Length;
        while (true) {
            if (index < length) {
                char c = sequence.charAt(index);
                if (c < 2048) {
                    // (127 - c) >>> 31 is 1 exactly when c exceeds 127, so U+00E9 adds one, for
                    // two bytes.
                    utf8Length += (127 - c) >>> 31;
                    index++;
                } else {
                    int totalLength = sequence.length();
                    int extra = 0;
                    while (index < totalLength) {
                        char ch = sequence.charAt(index);
                        if (ch < 2048) {
                            increment = (127 - ch) >>> 31;
                        } else {
                            // Chars from 2048 add two, for three bytes; a valid surrogate pair
                            // adds two and skips its low half, giving four bytes for two chars,
                            // while a lone surrogate throws.
                            increment = 2;
                            if (55296 <= ch && ch <= 57343) {
                                if (Character.codePointAt(sequence, index) < 65536) {
                                    throw new UnpairedSurrogateException(index, totalLength);
                                }
                                index++;
                            }
                        }
                        extra += increment;
                        index++;
                    }
                    utf8Length += extra;
                }
            } else if (utf8Length >= length) {
                return utf8Length;
            } else {
                // The encoded length overflowed int
                Errors.fail(utf8Length + 4294967296L);
                return 0;
            }
        }
    }
}
