package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

import com.velrara.zozulya.R;

/**
 * Compose's stringResource and the labels built on it, for the screen lambdas (ComposeResources is the
 * same holder with a button added).
 */
public class StringResources {
    public static String stringResource(int id, Composer composer) {
        return StringResources_androidKt.stringResource(id, ComposeRecomposer.unwrap(composer), 0);
    }

    /** An interval's label: every hour, or every N minutes. */
    public static String formatLabel(LabelValue value, Composer composer) {
        // Throws ClassCastException if the value is not an Interval.
        int minutes = ((Interval) value).value;
        // 60 gets its own wording; any other value, e.g. 15, is passed as the format argument of
        // interval_every_minutes.
        if (minutes == 60) {
            return stringResource(R.string.interval_every_hour, composer);
        }
        return StringResources_androidKt.stringResource(R.string.interval_every_minutes, new Object[] {minutes}, ComposeRecomposer.unwrap(composer), 0);
    }
}
