package unnamed;

import android.os.Build;

/** Reads the device's Android API level. */
public final class VersionProvider implements ApiLevelChecker {
    @Override
    public int getSdkInt() {
        // The running device's API level, which does not change while the app runs.
        return Build.VERSION.SDK_INT;
    }
}
