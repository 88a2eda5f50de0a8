package unnamed;

/**
 * Exception carrying an integer code. Code 8 skips capturing a stack trace.
 */
public final class CodedException extends Exception {
    public final int code;

    // the code is set before the super call so fillInStackTrace already sees it
    public CodedException(int code) {
        this.code = code;
        super();
    }

    public CodedException(String message, int code) {
        this.code = code;
        super(message);
    }

    public CodedException(String message, Throwable cause) {
        code = 7;
        super(message, cause);
    }

    @Override
    public Throwable fillInStackTrace() {
        switch (code) {
            case 8:
                synchronized (this) {
                    setStackTrace(new StackTraceElement[0]);
                }
                return this;
            default:
                return super.fillInStackTrace();
        }
    }
}
