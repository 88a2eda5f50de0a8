/*
 * Checked IOException subtype for stream parse failures, created with a message alone or with a
 * message and a cause.
 */
package unnamed;

import java.io.IOException;

public class StreamParseException extends IOException {
    public StreamParseException(String message) {
        super(message);
    }

    public StreamParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
