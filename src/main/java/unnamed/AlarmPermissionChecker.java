/*
 * Answers whether exact alarms may be armed, and builds the intent that opens the system screen
 * where the user grants them for this package.
 */
package unnamed;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.velrara.zozulya.App;

/** Checks whether exact alarms may be armed (always on API levels before 31). */
public final class AlarmPermissionChecker implements ExactAlarmPermission {
    private final App app;
    private final AlarmManager alarmManager;
    private final VersionProvider versionProvider;

    public AlarmPermissionChecker(App app, AlarmManager alarmManager, VersionProvider versionProvider) {
        this.app = app;
        this.alarmManager = alarmManager;
        this.versionProvider = versionProvider;
    }

    @Override
    public boolean isGranted() {
        // Short-circuits on older releases, so canScheduleExactAlarms, added in API 31, is only
        // called where it exists.
        return versionProvider.getSdkInt() < 31 || alarmManager.canScheduleExactAlarms();
    }

    @Override
    public Intent requestIntent() {
        return new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + app.getPackageName()));
    }
}
