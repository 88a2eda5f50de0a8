/*
 * Wraps a message in CodedException, always passing 0 as the second constructor argument.
 */
package unnamed;

public final class TextException extends CodedException {

    public TextException(final String errorMessage) {
        super(errorMessage, 0);
    }
}
