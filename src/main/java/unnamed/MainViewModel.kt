package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** What the main settings screen shows, read from the typed settings. */
data class UiState(
    val beepEnabled: Boolean,
    val useDayTime: Boolean,
    val beginTime: LocalTime,
    val endTime: LocalTime,
    val days: Set<DayOfWeek>,
    val interval: Interval,
    val beepMode: BeepMode,
    val newBeepMode: BeepModeState,
    val nextBeep: String?,
    val mutedUntil: Long?,
    val soundChannel: SoundChannel,
    val theme: Theme,
    val settings: SettingsState,
    val vibration: Boolean,
    val announcement: Boolean,
    val alarmMode: AlarmPermission,
)

/** The switches of the settings section; [onToggle] takes the switch's kind (0, 1, 2) and its new value. */
class SettingsState(
    @JvmField val keepNotificationLonger: Boolean,
    @JvmField val playSoundOnVolumeSlider: Boolean,
    @JvmField val dynamicColors: Boolean,
    private val onToggle: (Int, Boolean) -> Unit,
) {
    /** The switch of [kind]: 0 keep the notification longer, 1 sound while moving the volume slider, 2 dynamic colours. */
    fun toggle(kind: Int): ToggleState = ToggleState(
        when (kind) {
            0 -> keepNotificationLonger
            1 -> playSoundOnVolumeSlider
            else -> dynamicColors
        },
    ) { onToggle(kind, it) }

    /**
     * Leaves out onToggle so the "emitting state" log shows the three switch values rather than a
     * lambda.
     */
    override fun toString() =
        "SettingsState(keepNotificationLonger=$keepNotificationLonger, playSoundOnVolumeSlider=$playSoundOnVolumeSlider, dynamicColors=$dynamicColors)"
}

/** A switch's value and what a change does. */
class ToggleState(@JvmField val checked: Boolean?, @JvmField val onChange: (Boolean) -> Unit)

/** The switch content of a settings row: the toggle content (ContentLambda) of the state's switch of [kind]. */
class SettingsToggle(state: SettingsState, kind: Int) : (Any?, Any?) -> Any? by ContentLambda(state.toggle(kind), kind)

/** A value and its setter, as the setting rows take them. */
class ValueSetter(@JvmField val value: Any?, @JvmField val onChange: ((Any?) -> Unit)?)

/**
 * The main settings screen's view model: its state from the settings, and the changes, each through
 * the app's use case (MainSettings, as DependencyProvider case 7 builds it).
 */
class MainViewModel(private val graph: AppGraph, private val settings: MainSettings) : ViewModel() {
    @JvmField
    val logger: Lazy<Logger> = lazy { Logger.withTag("MainViewModel") }

    private val beepSettings = graph.beepSettingsRepository()
    private val useCases = settings.reminderScheduler.useCases
    private val features = graph.themeRepository()

    /**
     * The order of this list fixes the indexes v[0] to v[17] below; adding or moving a flow shifts
     * every cast. combine emits only once every flow has emitted, so state stays null until then.
     */
    @Suppress("UNCHECKED_CAST")
    val state: StateFlow<UiState?> = combine(
        listOf<Flow<Any?>>(
            beepSettings.beepEnabled, beepSettings.useDayTime, beepSettings.beginTimeFlow, beepSettings.endTimeFlow,
            (graph.getDaysOfWeek() as ScheduleRepository).daysFlow, beepSettings.intervalFlow, graph.beepModePreferences().beepMode,
            ObserveNewBeepMode(graph.beepModeMigrator())(), (graph.nextTimeRepository() as DefaultNextTimeRepository).nextBeepText(NEXT_BEEP_FORMATS),
            graph.getMuteRepository().mutedUntil, features.soundChannel, features.theme, features.keepNotificationLonger,
            features.playSoundOnVolumeSlider, features.dynamicColors, (graph.vibrationRepository() as BeepVibrationStore).vibration,
            PreferenceFlagFlow(graph.voiceRepository().dataStore.data, 0), graph.alarmManagerType().alarmMode,
        ),
    ) { v ->
        UiState(
            beepEnabled = v[0] as Boolean,
            useDayTime = v[1] as Boolean,
            beginTime = v[2] as LocalTime,
            endTime = v[3] as LocalTime,
            days = v[4] as Set<DayOfWeek>,
            interval = Interval.entries.firstOrNull { it.value == v[5] } ?: Interval.MIN_60,
            beepMode = v[6] as BeepMode,
            newBeepMode = v[7] as BeepModeState,
            nextBeep = v[8] as String?,
            mutedUntil = v[9] as Long?,
            soundChannel = v[10] as SoundChannel,
            theme = v[11] as Theme,
            settings = SettingsState(v[12] as Boolean, v[13] as Boolean, v[14] as Boolean, ::toggle),
            vibration = v[15] == VibrationMode.ENABLED,
            announcement = v[16] as Boolean,
            alarmMode = v[17] as AlarmPermission,
        )
    }.onEach { logger.value.d { "emitting state: $it" } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Each setter returns at once and writes in viewModelScope; work still running is cancelled
     * when the view model is cleared.
     */
    private fun run(block: suspend () -> Unit): Job = viewModelScope.launch { block() }

    fun setBeepEnabled(enabled: Boolean) = run { useCases.toggles.setBeepEnabled(enabled) }

    fun setUseDayTime(enabled: Boolean) = run { useCases.toggles.setUseDayTime(enabled) }

    fun setBeginTime(time: LocalTime) = run { useCases.setBeginTime.setTime(time) }

    fun setEndTime(time: LocalTime) = run { useCases.setEndTime.setTime(time) }

    fun setDays(days: Set<DayOfWeek>) = run { useCases.setDaysOfWeek.setDays(days) }

    /** The interval is stored, and the chime re-armed, since the next time depends on it. */
    fun setInterval(interval: Interval) = run {
        // The interval's value is stored, and the re-arm only starts once the store call has
        // returned.
        beepSettings.setInterval(interval.value)
        graph.beepScheduler().reschedule()
    }

    fun setBeepMode(mode: BeepMode) = run {
        (settings.modeUseCase() as SetBeepModeUseCase).setMode(mode)
        // Only a mode other than BEEP counts as Pro use, and it is recorded after the mode is set.
        if (mode != BeepMode.BEEP) proFeatureUsed()
    }

    fun setVibration(enabled: Boolean) = run {
        graph.vibrationRepository().setMode(if (enabled) VibrationMode.ENABLED else VibrationMode.DISABLED)
        // Only turning vibration on is recorded; turning it off records nothing.
        if (enabled) proFeatureUsed()
    }

    /** The alarm mode is stored, and the chime re-armed in it. */
    fun setAlarmMode(mode: AlarmPermission) = run {
        // The mode is stored before the re-arm starts, as with setInterval.
        graph.alarmManagerType().setAlarmMode(mode)
        graph.beepScheduler().reschedule()
    }

    /**
     * A Pro feature the reset puts back was turned on (a chime mode other than Beep, vibration): a free
     * user's use is recorded (ProFeatureUsageTask case 2), so the reset at a later start finds it.
     */
    private suspend fun proFeatureUsed() {
        // Pro users record nothing. The time passed is the wall clock when the change was made.
        if (!graph.userStatusProvider().isPro()) ProFeatureUsageTask(graph.usageRepository(), System.currentTimeMillis(), 2).invoke(viewModelScope)
    }

    /**
     * Kind 0 mutes for an hour; kind 1 unmutes.
     */
    fun mute() = run { MuteToggleTask(graph, null, null, 0).invoke(viewModelScope) }

    fun unmute() = run { MuteToggleTask(graph, null, null, 1).invoke(viewModelScope) }

    /** Whether exact alarms are allowed, and where the user allows them (AlarmPermissionGate). */
    @JvmField
    val permissionGate = settings.permissionGate

    /** Back from the exact-alarm permission's page: allowed now, the chime is armed. */
    fun onPermissionAnswered() = run { if (permissionGate.permission.isGranted()) graph.beepScheduler().reschedule() }

    fun setSoundChannel(channel: SoundChannel) = run { features.setSoundChannel(channel) }

    fun setTheme(theme: Theme) = run { features.setTheme(theme) }

    // settings sections: volume with preview, voice
    private val volumeRepository = graph.volumeSettingRepository()

    /** The volume slider's choice while its preview plays. */
    @JvmField
    val volumeSettings = VolumeSettings()

    /**
     * Null until the stored volume is first read; collection starts at construction.
     */
    val volume: StateFlow<Float?> = volumeRepository.volume.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * The voice list is loaded once, when the flow is first collected. The picker stays null until
     * both the list and the selected voice have arrived.
     */
    val voicePicker: StateFlow<VoicePickerState?> =
        combine(flow { emit(graph.voiceList().voices()) }, graph.voiceRepository().voiceFlow()) { options, selected ->
            VoicePickerState(VoiceOptions(options, selected))
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Only the latest preview is kept. A new setVolume cancels the older one, together with its
     * sound and its reset.
     */
    private var preview: Job? = null

    /**
     * The volume is stored; with "sound while moving the volume slider" on, the chime plays at it as a
     * preview (through the chime's own player) until DelayedBeepReset stops it and drops the slider's choice.
     */
    fun setVolume(volume: Float) {
        // The slider's choice is held at once, before the stored volume is written.
        volumeSettings.selections["beep_volume_selected"] = volume
        // Quick slider moves leave only the last preview running. The sound is a child of this
        // job, so it is cancelled with it.
        preview?.cancel()
        preview = viewModelScope.launch {
            // The preview starts only after the new volume is written.
            volumeRepository.setVolume(volume).join()
            // The switch is read once per move. With it off, sound is null and only the reset
            // runs.
            val sound = if (features.playSoundOnVolumeSlider.first()) launch { PlaySoundTask(graph.beepPlayer(), true).invoke(this) } else null
            // After PREVIEW_MILLIS (2000 ms) the sound is cancelled and the slider's choice
            // dropped.
            DelayedBeepReset(PREVIEW_MILLIS, { sound?.cancel() }, volumeSettings).invoke(this)
        }
    }

    fun setVoice(voice: VoiceChoice) = run { graph.voiceRepository().setVoice(voice) }

    fun setAnnouncement(enabled: Boolean) = run { graph.voiceRepository().setAnnouncement(enabled) }

    /**
     * The kinds match SettingsState.toggle: 0 and 1 as there, and any other kind means dynamic
     * colours.
     */
    private fun toggle(kind: Int, enabled: Boolean) {
        run {
            when (kind) {
                0 -> features.setKeepNotificationLonger(enabled)
                1 -> features.setPlaySoundOnVolumeSlider(enabled)
                else -> features.setDynamicColors(enabled)
            }
        }
    }

    /**
     * For example, a chime later today shows as "07:30", and one further off as "Mon 07:30" (the
     * weekday name follows the locale).
     */
    companion object {
        /** The next chime within a day as its time, else with its weekday. */
        @JvmField
        val NEXT_BEEP_FORMATS: Pair<DateTimeFormatter, DateTimeFormatter> =
            DateTimeFormatter.ofPattern("HH:mm") to DateTimeFormatter.ofPattern("EEE HH:mm")

        /** How long the volume preview plays before it stops. */
        const val PREVIEW_MILLIS = 2000L
    }
}
