/*
 * Builds the Compose settings screen. MainScreen.show sets the activity's content from the view
 * model's state, wrapped in AppTheme and a ringtone-screen host. Sections lays out every setting
 * in one scrolling column. Each control reads from the current UiState snapshot and writes back
 * through a MainViewModel setter, so a change comes back as new state and recomposes the screen.
 * The column also starts side effects: the watch-install job, the exact-alarm permission request
 * and the battery-optimisation check.
 */
package unnamed

import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velrara.zozulya.App
import com.velrara.zozulya.R
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.launch

/** An audio output under the name the audio-device label lambda (ContentLambdaDispatcher default) reads. */
class AudioDevice(@JvmField val name: String?)

/** The main settings screen: its sections in one column, each made by the app's lambdas and holders. */
object MainScreen {
    /** Shows the settings, or [opened] over them. */
    @JvmStatic
    @JvmOverloads
    fun show(activity: ComponentActivity, viewState: MainViewModel, opened: RingtoneScreen? = null) {
        // setContent replaces the whole window content, so calling show again rebuilds the screen
        // from scratch.
        activity.setContent {
            val state by viewState.state.collectAsState()
            // Until the state flow holds a non-null UiState, nothing is drawn.
            state?.let { AppTheme(it) { RingtoneScreenHost(opened) { Sections(it, viewState) } } }
        }
    }
}

/** Material 3 with the theme and dynamic-colours settings, and the app theme's values for the section titles. */
@Composable
fun AppTheme(state: UiState, content: @Composable () -> Unit) {
    // SYSTEM follows the system dark mode and changes with it on recomposition.
    val dark = when (state.theme) {
        Theme.LIGHT -> false
        Theme.DARK -> true
        Theme.SYSTEM -> isSystemInDarkTheme()
    }
    val context = LocalContext.current
    // Dynamic colours take precedence over the plain schemes; e.g. dynamicColors on with
    // Theme.DARK gives dynamicDarkColorScheme.
    val colors = when {
        state.settings.dynamicColors && dark -> dynamicDarkColorScheme(context)
        state.settings.dynamicColors -> dynamicLightColorScheme(context)
        dark -> darkColorScheme()
        else -> lightColorScheme()
    }
    MaterialTheme(colorScheme = colors) {
        // Color.value is a packed ULong; toLong keeps its bits, so ThemeColors gets the packed
        // colour, not an ARGB int.
        val values = ThemeValues(
            ThemeColors(MaterialTheme.colorScheme.primary.value.toLong(), MaterialTheme.colorScheme.surfaceVariant.value.toLong()),
            MaterialTheme.typography.run {
                ThemeTypography(TextStyling(titleMedium), TextStyling(bodyLarge), TextStyling(bodyMedium), TextStyling(bodySmall))
            },
        )
        // Provided inside MaterialTheme so the values read the chosen scheme and typography, not
        // the defaults.
        CompositionLocalProvider(ThemeLocals.THEME.local provides values) {
            Surface(Modifier.fillMaxSize(), content = content)
        }
    }
}

@Composable
private fun Sections(state: UiState, viewState: MainViewModel) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Get Pro: the paywall, which returns here when closed.
        val activity = LocalContext.current as ComponentActivity
        // Closing the paywall calls show again, which redraws the settings with no ringtone screen
        // opened.
        Button({ PaywallScreen.show(activity) { MainScreen.show(activity, viewState) } }, Modifier.padding(16.dp)) { Text(stringResource(R.string.get_pro)) }
        WatchInstallPrompt()
        // Chimes: on or off, the day-time window, weekdays, interval, mode, how the alarm is armed, and the next chime.
        SwitchRow(stringResource(R.string.chimes_enabled), ToggleState(state.beepEnabled, viewState::setBeepEnabled), 0)
        SwitchRow(stringResource(R.string.use_day_time), ToggleState(state.useDayTime, viewState::setUseDayTime), 1)
        // The picked begin time is cast to LocalTime before it is stored. The second ValueSetter
        // carries useDayTime with no setter, so that flag is only read here.
        SettingsTimeLambda(12, ValueSetter(state.beginTime) { viewState.setBeginTime(it as java.time.LocalTime) }, ValueSetter(state.useDayTime, null))
            .content(ComposeScope(this))
        SettingComposables.timeSetting(
            stringResource(R.string.end_beeps_at), state.endTime, null, state.useDayTime, viewState::setEndTime, currentComposer, 0,
        )
        Weekdays(state.days, viewState::setDays)
        // The dropdowns here and below get all entries of their enum and the current value; the
        // chosen option comes back untyped and is cast to the enum before the setter runs.
        Dropdowns.dropdownSetting(
            stringResource(R.string.interval_selection), Interval.entries, state.interval, { viewState.setInterval(it as Interval) },
            ContentLambdaDispatcher(14), null, null, currentComposer, 0,
        )
        Dropdowns.dropdownSetting(
            stringResource(R.string.beep_mode_title), BeepMode.entries, state.beepMode, { viewState.setBeepMode(it as BeepMode) },
            ContentLambdaDispatcher(15), null, null, currentComposer, 0,
        )
        val newMode = state.newBeepMode
        // The pending-mode line appears only while newBeepMode is a SelectedBeepModeState; any
        // other state shows nothing.
        if (newMode is SelectedBeepModeState) {
            Text(
                stringResource(R.string.new_beep_mode, OptionFormatter.format(newMode.mode, currentComposer)),
                Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.primary,
            )
        }
        Dropdowns.dropdownSetting(
            stringResource(R.string.alarm_mode), AlarmPermission.entries, state.alarmMode, { viewState.setAlarmMode(it as AlarmPermission) },
            LabelLambda(19), null, null, currentComposer, 0,
        )
        state.nextBeep?.let { Text(stringResource(R.string.next_beep_at, it), Modifier.padding(16.dp)) }
        // With chimes on and exact alarms not allowed, their permission's page opens; back with them allowed, the chime is armed.
        val permissionPage = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { viewState.onPermissionAnswered() }
        // Keyed on beepEnabled, so the check reruns each time chimes are switched, not on other
        // state changes.
        LaunchedEffect(state.beepEnabled) {
            if (viewState.permissionGate.shouldAskPermission()) permissionPage.launch(viewState.permissionGate.permission.requestIntent())
        }
        ContentLambdaDispatcher(2).content(CategoryScope(this))

        // Playback: the channel, the volume with its preview, vibration, the notification, a sound while the volume slider moves,
        // the voice and the announcement before it.
        Dropdowns.dropdownSetting(
            stringResource(R.string.play_sound_channel), SoundChannel.entries, state.soundChannel, { viewState.setSoundChannel(it as SoundChannel) },
            ContentLambdaDispatcher(16), null, null, currentComposer, 0,
        )
        val volume by viewState.volume.collectAsState()
        // The volume row appears only once the volume flow holds a value.
        volume?.let { VolumeSetting(it, viewState.volumeSettings, viewState::setVolume) }
        SwitchRow(stringResource(R.string.vibration), ToggleState(state.vibration, viewState::setVibration), 0)
        SettingsRowContent(state.settings, 0).content(ItemScope(this))
        SettingsRowContent(state.settings, 2).content(ItemScope(this))
        val voicePicker by viewState.voicePicker.collectAsState()
        // The voice row appears only while the picker flow holds a value; the chosen voice is cast
        // to VoiceChoice.
        voicePicker?.let { SettingsTimeLambda(0, it, { voice: Any? -> viewState.setVoice(voice as VoiceChoice); Unit }).content(ComposeScope(this)) }
        SwitchRow(stringResource(R.string.play_announcement), ToggleState(state.announcement, viewState::setAnnouncement), 1)
        RingtoneSection()
        ContentLambdaDispatcher(4).content(CategoryScope(this))

        // Theme.
        ContentLambdaDispatcher(3).content(CategoryScope(this))
        Dropdowns.dropdownSetting(
            stringResource(R.string.theme_mode), Theme.entries, state.theme, { viewState.setTheme(it as Theme) },
            ContentLambdaDispatcher(17), null, null, currentComposer, 0,
        )
        SettingsRowContent(state.settings, 1).content(ItemScope(this))
        ContentLambdaDispatcher(5).content(CategoryScope(this))

        // Temporary mute.
        ContentLambdaDispatcher(0).content(CategoryScope(this))
        val mutedUntil = state.mutedUntil
        if (mutedUntil != null) {
            // The Boolean picks between the two strings, and both get the same time text.
            val (tomorrow, time) = MuteTimeFormatter.formatEndTime(mutedUntil)
            Text(
                stringResource(if (tomorrow) R.string.chimes_muted_body_exact_tomorrow else R.string.chimes_muted_body_exact, time),
                Modifier.padding(horizontal = 16.dp),
            )
            // One button toggles the mute: unmute while mutedUntil is set, mute otherwise.
            Button(viewState::unmute, Modifier.padding(16.dp)) { ContentLambdaDispatcher(12).content(ButtonRowScope(this)) }
        } else {
            Button(viewState::mute, Modifier.padding(16.dp)) { ContentLambdaDispatcher(13).content(ButtonRowScope(this)) }
        }
        ContentLambdaDispatcher(6).content(CategoryScope(this))

        // Battery optimisation: shown while the app is not exempt.
        val context = LocalContext.current
        val power = context.getSystemService(PowerManager::class.java)
        // Checked only when this composes, not observed, so a new exemption shows after the next
        // recomposition.
        if (!power.isIgnoringBatteryOptimizations(context.packageName)) {
            // Opens the system's battery-optimisation list, where the user picks the app, not a
            // prompt for this app alone.
            Button({ context.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)) }, Modifier.padding(16.dp)) {
                ContentLambdaDispatcher(1).content(ButtonRowScope(this))
            }
        }
    }
}

/** Runs NodeInstallJob when the screen starts and shows its prompts as they come: Install or Not now. */
@Composable
private fun WatchInstallPrompt() {
    val graph = (LocalContext.current.applicationContext as App).graph
    // The key graph stays the same object, so the job runs once each time this prompt enters
    // composition.
    LaunchedEffect(graph) { graph.nodeInstallJob().invoke(Unit) }
    val prompts by graph.promptQueue().prompts.collectAsState()
    val scope = rememberCoroutineScope()
    // Only the first prompt in the map's order is shown; with none queued, nothing is drawn.
    val (id, prompt) = prompts.entries.firstOrNull() ?: return
    // An empty onDismissRequest means back or a tap outside does not close the dialog; one of the
    // two buttons must be used.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            // Install opens the store page and keeps the answer; the prompt then leaves the queue.
            TextButton({ scope.launch { prompt.install(); graph.promptQueue().dismiss(id) } }) { Text(stringResource(R.string.install)) }
        },
        dismissButton = { TextButton({ scope.launch { prompt.dismiss() } }) { Text(stringResource(R.string.not_now)) } },
        title = { Text(stringResource(R.string.install_on_watch_title, stringResource(R.string.app_name), prompt.nodeName)) },
    )
}

/** A titled row with the toggle content (ContentLambda) of [toggle]. */
@Composable
private fun SwitchRow(title: String, toggle: ToggleState, kind: Int) {
    // weight(1f) on the title pushes the toggle to the row's end.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f))
        // The toggle content is called directly with the current composer and changed flags 0.
        ContentLambda(toggle, kind).invoke(ComposeRecomposer.of(currentComposer), 0)
    }
}

/** The weekdays as chips; none chosen means every day. */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
private fun ColumnScope.Weekdays(days: Set<DayOfWeek>, onChange: (Set<DayOfWeek>) -> Unit) {
    Text(stringResource(R.string.days_of_week), Modifier.padding(horizontal = 16.dp))
    FlowRow(Modifier.padding(horizontal = 16.dp)) {
        // DayOfWeek.entries runs from Monday to Sunday whatever the locale's first weekday.
        for (day in DayOfWeek.entries) {
            // Each tap builds a new set; e.g. {MON} with TUE tapped gives {MON, TUE}, and tapping
            // MON again from {MON} gives an empty set.
            FilterChip(
                selected = day in days,
                onClick = { onChange(if (day in days) days - day else days + day) },
                label = { Text(day.getDisplayName(TextStyle.SHORT, Locale.getDefault())) },
            )
            Spacer(Modifier.width(4.dp))
        }
    }
}
