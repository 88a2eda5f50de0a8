package unnamed;

import android.content.Intent;

/** Whether the app may arm exact alarms, and where the user grants it. */
public interface ExactAlarmPermission {
    /**
     * Read it each time: the user can withdraw the grant while the app runs.
     */
    boolean isGranted();

    Intent requestIntent();
}
