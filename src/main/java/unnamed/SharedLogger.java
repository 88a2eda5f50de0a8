/*
 * Holds one shared SimpleLogger that writes to the Logcat sink.
 */
package unnamed;

public abstract class SharedLogger {
    public static final SimpleLogger logger;

    static {
        LogSink sink = LogSink.Logcat;
        logger = new SimpleLogger(sink);
    }
}
