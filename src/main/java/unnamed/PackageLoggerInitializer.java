package unnamed;

/** The use-case loggers under the name PackageReplaceReceiver uses. */
public final class PackageLoggerInitializer extends LoggerInitializer {
    public PackageLoggerInitializer(int i) {
        super(i);
    }
}
