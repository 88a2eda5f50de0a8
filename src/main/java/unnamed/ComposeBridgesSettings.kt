package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velrara.zozulya.R

/** The label lambda of a drop-down's options: [kind] 18 names a voice by its name, 19 an alarm mode. */
class LabelLambda(private val kind: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * Any kind other than 18 is read as the alarm-mode label, and any option other than
     * ALARM_CLOCK gets the exact-alarm text.
     */
    override fun invoke(option: Any?, composer: Any?, changed: Any?): Any = when (kind) {
        // A null option or a null voice name shows as an empty label.
        18 -> (option as VoiceChoice?)?.voiceName ?: ""
        else -> StringResources.stringResource(
            if (option == AlarmPermission.ALARM_CLOCK) R.string.alarm_mode_alarm_clock else R.string.alarm_mode_exact_alarm,
            composer as androidx.compose.runtime.Composer,
        )
    }
}

/** The volume section: its title and a slider from 0 to 1 showing the choice being previewed, else the stored volume. */
@Composable
fun ColumnScope.VolumeSetting(volume: Float, settings: VolumeSettings, onChange: (Float) -> Unit) {
    Text(stringResource(R.string.set_volume), Modifier.padding(horizontal = 16.dp))
    // A previewed selection under "beep_volume_selected" wins over the stored volume, so the
    // slider follows the preview until it is cleared.
    Slider(settings.selections["beep_volume_selected"] ?: volume, onChange, Modifier.padding(horizontal = 16.dp))
}
