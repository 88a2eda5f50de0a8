package unnamed;

import java.io.IOException;

/**
 * Writes values for fields; each method returns a writer for further calls.
 */
public interface ValueWriter {
    ValueWriter writeObject(FieldKey field, Object value) throws IOException;

    ValueWriter writeBoolean(FieldKey field, boolean value) throws IOException;

    ValueWriter writeInt(FieldKey field, int value) throws IOException;

    ValueWriter writeDouble(FieldKey field, double value) throws IOException;

    ValueWriter writeLong(FieldKey field, long value) throws IOException;
}
