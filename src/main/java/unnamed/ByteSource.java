/*
 * Abstracts reading single bytes and slices from a ByteString, plus obtaining another view of the
 * source.
 */
package unnamed;

public interface ByteSource {
   byte byteAt(ByteString bytes, int index);

   ByteString slice(ByteString bytes, int start, int end);

   ByteSource copyView();
}
