package unnamed;

/** Rethrows the exception of a failed coroutine result (kotlin.ResultKt.throwOnFailure) for Java callers. */
public final class ResultHelper {
    /**
     * Only static helpers; never instantiated.
     */
    private ResultHelper() {
    }

    /**
     * Returns normally for a plain value; a failure's exception is thrown.
     */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** A failure as a suspension resumes with it (what throwOnFailure rethrows). */
    public static Object failure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
