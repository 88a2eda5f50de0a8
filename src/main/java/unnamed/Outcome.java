package unnamed;

/** Reads a result that is either a value or an {@link OutcomeFailure}. */
public final class Outcome {
    private Outcome() {
    }

    /**
     * Returns null for any value that is not an OutcomeFailure, including null itself.
     */
    public static Throwable exceptionOrNull(Object outcome) {
        return outcome instanceof OutcomeFailure ? ((OutcomeFailure) outcome).exception : null;
    }
}
