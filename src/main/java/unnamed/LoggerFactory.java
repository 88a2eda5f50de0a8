package unnamed;

/** The component loggers under the name some callers use. */
public final class LoggerFactory extends LogProvider2 {
    public LoggerFactory(int i) {
        super(i);
    }
}
