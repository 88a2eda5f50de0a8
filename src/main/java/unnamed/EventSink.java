/*
 * Callback interface receiving events by type, name and value, or bare values.
 */
package unnamed;

public interface EventSink {
    void recordEvent(int type, String name, long value);

    void recordValue(int type, long value);
}
