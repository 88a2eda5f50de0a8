/*
 * Serializes Kotlin Int values through one shared instance: it reads an int from the decoder, and
 * it writes any Number, narrowed to an int, to the encoder.
 */
package unnamed;

public final class IntSerializer implements ValueSerializer {

    public static final IntSerializer INSTANCE = new IntSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Int", PrimitiveKinds.INT);

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        return decoder.decodeInt();
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        // Narrowing a Long keeps the low 32 bits, so 4294967297L is written as 1.
        int intValue = ((Number) obj).intValue();
        encoder.encodeInt(intValue);
    }
}
