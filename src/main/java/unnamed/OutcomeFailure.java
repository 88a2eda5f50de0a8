package unnamed;

/** The failed result of a call that was caught: holds its exception. */
public final class OutcomeFailure {
    public final Throwable exception;

    /**
     * The exception is stored as given, with no check.
     */
    public OutcomeFailure(Throwable exception) {
        this.exception = exception;
    }
}
