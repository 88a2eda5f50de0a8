package unnamed;

/** The device's Android API level. */
public interface ApiLevelChecker {
    /**
     * An API level number, such as 31 for Android 12.
     */
    int getSdkInt();
}
