/*
 * Checked IOException subtype for parse failures, with a message-only constructor and a
 * message-and-cause constructor.
 */
package unnamed;

import java.io.IOException;

public class ParsingException extends IOException {

	public ParsingException(final String message) {
		super(message);
	}

	public ParsingException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
