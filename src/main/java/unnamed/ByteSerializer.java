/*
 * Serializes Kotlin Byte values through one shared instance: it reads a byte from the decoder, and
 * it writes any Number, narrowed to a byte, to the encoder.
 */
package unnamed;

public final class ByteSerializer implements ValueSerializer {

    public static final ByteSerializer INSTANCE = new ByteSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Byte", PrimitiveKinds.BYTE);

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        return decoder.decodeByte();
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        // Narrowing keeps only the low 8 bits, so an Integer 300 is written as 44.
        byte byteValue = ((Number) obj).byteValue();
        encoder.encodeByte(byteValue);
    }
}
