/*
 * Maps a chime mode to its label string for the current composition.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import com.velrara.zozulya.R;

/** A chime mode's label. */
public final class OptionFormatter {
    private OptionFormatter() {
    }

    public static String format(LabelOption option, Composer composer) {
        int id;
        // The option is cast to BeepMode, so any other LabelOption throws. Every value not listed
        // here falls to the la chiesa label.
        switch ((BeepMode) option) {
            case SPEAK_TIME: id = R.string.beep_mode_speak_time; break;
            case BEEP: id = R.string.beep_mode_beep; break;
            case SHIP_BELL: id = R.string.beep_mode_ship_bell; break;
            case BIG_BEN: id = R.string.beep_mode_big_ben; break;
            default: id = R.string.beep_mode_la_chiesa; break;
        }
        return StringResources.stringResource(id, composer);
    }
}
