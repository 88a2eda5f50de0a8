package unnamed;

/** Thrown where a switch over an enum meets a value it has no branch for. */
public final class BillingConfig {
    private BillingConfig() {
    }

    public static void reset() {
        throw new kotlin.NoWhenBranchMatchedException();
    }

    /**
     * Never returns normally: reset always throws NoWhenBranchMatchedException.
     */
    public static void throwNoBranch() {
        reset();
    }
}
