package unnamed;

/** The component loggers under the name some callers use. */
public final class FcmLoggerInitializer extends LogProvider2 {
    public FcmLoggerInitializer(int i) {
        super(i);
    }
}
