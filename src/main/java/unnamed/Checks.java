package unnamed;

/** Equality and state checks (kotlin's Intrinsics and Preconditions) for Java callers. */
public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void checkNotNull(Object value) {
        if (value == null) throw new NullPointerException();
    }

    public static void checkState(boolean state) {
        if (!state) throw new IllegalStateException();
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }
}
