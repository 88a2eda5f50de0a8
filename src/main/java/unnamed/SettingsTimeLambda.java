/*
 * Draws two rows of the settings screen, picked by selector: case 12 draws the start-time row, and
 * any other value draws the voice drop-down. The constructor's first and second objects are cast
 * differently per case. Case 12 expects two ValueSetters; the other case expects a
 * VoicePickerState and the selection callback. A lambda built with the wrong pair fails with
 * ClassCastException when invoked. invoke receives the scope, the composer and an int of flags,
 * and each case either emits its row or tells the composer to skip its group.
 */
package unnamed;

import com.velrara.zozulya.R;

import java.time.LocalTime;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * The settings screen's cases of SettingsScreenLambda (case 12, the begin-time row "start_beeps_at";
 * default, the voice drop-down "select_voice"), moved here so that the rest of that class, which reaches Coil and Compose internals, stays outside
 * the build.
 */
public final class SettingsTimeLambda implements Function3<Object, Object, Object, Object> {
    public final int selector;
    public final Object first;
    public final Object second;

    public SettingsTimeLambda(int i, Object obj, Object obj2) {
        this.selector = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int selector = this.selector;
        Unit unit = Unit.INSTANCE;
        // Always 0, so noFlag != 0 is false and the second argument of shouldExecute below reduces
        // to (intValue & 0x11) != 16.
        int noFlag = 0;
        Object second = this.second;
        Object first = this.first;
        switch (selector) {
            case 12:
                {
                    ValueSetter startTime = (ValueSetter) first;
                    ValueSetter enabled = (ValueSetter) second;
                    ComposeScope composeScope = (ComposeScope) obj;
                    ComposeRecomposer composer = (ComposeRecomposer) obj2;
                    int intValue = (Integer) obj3;
                    // getClass() throws NullPointerException for a null scope; the scope is
                    // otherwise unused.
                    composeScope.getClass();
                    // Flags 16 give shouldExecute(0, false), 17 give (1, true) and 0 give (0,
                    // true).
                    if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16 ? true : noFlag != 0)) {
                        String label = StringResources.stringResource(R.string.start_beeps_at, composer);
                        LocalTime time = (LocalTime) startTime.value;
                        Function1 onTimeChange = startTime.onChange;
                        // The enabled ValueSetter only feeds the row's Boolean argument, while
                        // changes to the time go back through the start-time setter's onChange.
                        SettingComposables.timeSetting(label, time, null, (Boolean) enabled.value, onTimeChange, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    VoicePickerState state = (VoicePickerState) first;
                    Function1 onVoiceSelected = (Function1) second;
                    ComposeScope composeScope = (ComposeScope) obj;
                    ComposeRecomposer composer = (ComposeRecomposer) obj2;
                    int intValue = (Integer) obj3;
                    composeScope.getClass();
                    if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16 ? true : noFlag != 0)) {
                        String title = StringResources.stringResource(R.string.select_voice, composer);
                        VoiceOptions voiceOptions = state.voiceOptions;
                        // selected may be null, since VoiceOptions declares it nullable;
                        // onVoiceSelected is handed to the drop-down as its callback.
                        Dropdowns.dropdownSetting(title, voiceOptions.options, voiceOptions.selected, onVoiceSelected, new LabelLambda(18), null, null, composer, 3072);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
