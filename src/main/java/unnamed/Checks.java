package unnamed;

/** State checks (kotlin's check and error, which Java cannot call) for Java callers. */
public final class Checks {
    private Checks() {
    }

    /**
     * Throws without a message; use error when the failure needs one.
     */
    public static void checkState(boolean state) {
        if (!state) throw new IllegalStateException();
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }
}
