/*
 * Adapts a single upstream flow for one downstream collector: every value passed to emit is
 * converted according to the branch fixed by caseIndex and then handed to delegate. Most branches
 * read one preferences key and fall back to a default when the key is absent. Other branches turn
 * raw timestamps, counts, enum values or results into the shapes their consumers expect. Because
 * caseIndex never changes after construction, each router instance always takes the same branch
 * for every value it receives.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each incoming value the way the flow selected by [caseIndex] needs it
 * and passes the result on to [delegate].
 */
class FlowRouter(
    val delegate: FlowCollector<Any?>,
    val caseIndex: Int
) : FlowCollector<Any?> {

    /**
     * Any caseIndex outside 0 to 28 takes the else branch and needs a Theme value. Each branch
     * casts the value, so a mismatched type throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                // A missing key reads as null, so an unset flag is emitted as false.
                val enabled = (value as Preferences)[ToggleSettings.BEEP_ENABLED]
                delegate.emit(enabled ?: false)
            }

            1 -> {
                // No default is applied here, so a missing key reaches the delegate as null.
                delegate.emit((value as Preferences)[ToggleSettings.VALUE])
            }

            2 -> {
                val interval = (value as Preferences)[IntervalSettings.INTERVAL]
                delegate.emit(interval ?: IntervalSettings.DEFAULT_INTERVAL)
            }

            3 -> {
                val enabled = (value as Preferences)[IntervalSettings.USE_DAY_TIME]
                delegate.emit(enabled ?: false)
            }

            // A null timestamp short-circuits to false.
            4 -> {
                // True while the stored timestamp still lies in the future.
                val time = value as Long?
                delegate.emit(time != null && time > System.currentTimeMillis())
            }

            5 -> {
                // The stored number is matched against enum ordinals; an ordinal matching no entry
                // falls back to EXACT_ALARM.
                val ordinal = (value as Preferences)[AlarmManagerTypeRepository.KEY] ?: 1
                val mode = AlarmPermission.entries.firstOrNull { it.ordinal == ordinal }
                delegate.emit(mode ?: AlarmPermission.EXACT_ALARM)
            }

            6 -> {
                val names = (value as Preferences)[RepeatDaySettings.DAYS]
                // Names are matched case-sensitively and unknown ones are dropped, so a stored set
                // {"MONDAY", "monday"} yields {MONDAY}.
                val days = if (names != null) {
                    names.mapNotNull { name ->
                        DayOfWeek.entries.firstOrNull { it.name == name }
                    }.toSet()
                } else {
                    emptySet()
                }
                delegate.emit(days)
            }

            7 -> {
                delegate.emit((value as Preferences)[StoredValueSettings.VALUE])
            }

            8 -> {
                // A read failure rethrows its stored error into the collecting coroutine. The
                // remaining non-data states raise IllegalStateException through error(), so
                // nothing is emitted for them.
                when (val state = value as StoreState) {
                    is StoreReadFailure -> throw state.error
                    is StoreData -> delegate.emit(state.value)
                    is FinalStoreState, is UninitializedStoreState, is ClosedStoreState ->
                        error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
            }

            9 -> {
                delegate.emit((value as Preferences)[SelectionSettings.SELECTION])
            }

            10 -> {
                val enabled = (value as Preferences)[PlaybackSettings.VIBRATION]
                delegate.emit(enabled ?: false)
            }

            11 -> {
                // The stored number, defaulting to 1, is used directly as a position in
                // IndexedOptions.ALL rather than matched by ordinal.
                val index = (value as Preferences)[PlaybackSettings.SOUND_CHANNEL] ?: 1
                delegate.emit(IndexedOptions.ALL[index])
            }

            12 -> {
                val enabled = (value as Preferences)[PlaybackSettings.SUPPRESS_WHEN_MEDIA_OR_CALL]
                delegate.emit(enabled ?: false)
            }

            13 -> {
                val level = (value as Preferences)[PlaybackSettings.VOLUME]
                // An unset volume is emitted as 0.8f.
                delegate.emit(level ?: 0.8f)
            }

            14 -> {
                // The fallback is the enum itself rather than an Int, so a missing key matches no
                // ordinal below and ends at FROSTED_GLASS. Only an Int that equals an ordinal
                // selects another style.
                val stored: Any = (value as Preferences)[AppearanceSettings.SURFACE_STYLE]
                    ?: SurfaceStyle.FROSTED_GLASS
                val style = SurfaceStyle.entries.firstOrNull { stored is Int && it.ordinal == stored }
                delegate.emit(style ?: SurfaceStyle.FROSTED_GLASS)
            }

            15 -> {
                val ordinal = (value as Preferences)[AppearanceSettings.SIZE_LEVEL] ?: 1
                val level = SizeLevel.entries.firstOrNull { it.ordinal == ordinal }
                delegate.emit(level ?: SizeLevel.MEDIUM)
            }

            16 -> {
                // The default ordinal is 2, and any unmatched ordinal also yields SYSTEM.
                val ordinal = (value as Preferences)[AppearanceSettings.THEME_MODE] ?: 2
                val mode = Theme.entries.firstOrNull { it.ordinal == ordinal }
                delegate.emit(mode ?: Theme.SYSTEM)
            }

            17 -> {
                val enabled = (value as Preferences)[AppearanceSettings.DYNAMIC_COLORS]
                delegate.emit(enabled ?: false)
            }

            18 -> {
                val enabled = (value as Preferences)[NotificationSettings.KEEP_NOTIFICATION_LONGER]
                // Unlike the other flags, this one defaults to true.
                delegate.emit(enabled ?: true)
            }

            19 -> {
                val version = (value as Preferences)[VersionSettings.LAST_VERSION]
                // When no version has been stored, the fixed fallback string is emitted instead of
                // null.
                delegate.emit(version ?: "3.13.6")
            }

            20 -> {
                // The key is built from its literal name on each emit instead of coming from a
                // settings object.
                val asked = (value as Preferences)[booleanPreferencesKey("permission_asked_android.permission.POST_NOTIFICATIONS")]
                delegate.emit(asked ?: false)
            }

            21 -> {
                val sound = (value as Preferences)[AlarmSoundSettings.SOUND]
                // The stored string is wrapped in SoundReference, with a built-in identifier used
                // when nothing is stored.
                delegate.emit(SoundReference(sound ?: "builtin:CUCKOO_CLOCK"))
            }

            22 -> {
                val time = value as Long?
                // Looks 24 hours ahead and checks which offsets past the stored time fall inside that window.
                val horizon = System.currentTimeMillis() + 86400000L
                // Each flag is true when time plus its offset falls before the horizon. With time
                // = now + 84,000,000, the offsets give 84,900,000 and 85,800,000, both under
                // 86,400,000, so those flags are true. The third gives 87,600,000, so that flag is
                // false.
                val state: DeadlineState = if (time == null) {
                    NoDeadline
                } else {
                    Deadline(
                        time,
                        horizon > time + 900000L,
                        horizon > time + 1800000L,
                        horizon > time + 3600000L
                    )
                }
                delegate.emit(state)
            }

            23 -> {
                // The number is truncated by toInt, so 0.9 becomes 0 and emits false, and any
                // negative count also emits false.
                delegate.emit((value as Number).toInt() > 0)
            }

            24 -> {
                // The current value is paired with the full list of choices so a consumer can show
                // both together.
                delegate.emit((value as Interval) to Interval.entries)
            }

            25 -> {
                // The entries are copied into a List before pairing, while the neighbouring
                // branches pass entries directly.
                delegate.emit((value as SoundChannel) to SoundChannel.entries.toList())
            }

            26 -> {
                delegate.emit((value as BeepMode) to BeepMode.entries)
            }

            27 -> {
                val millis = value as Long?
                delegate.emit(millis?.let {
                    // The conversion uses the system default zone at the moment of emission, and a
                    // null input stays null.
                    LocalDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneId.systemDefault())
                })
            }

            28 -> {
                val result = value as Result<*>
                // A failure is replaced by the FailedResult marker. A success forwards its value,
                // which can itself be null.
                delegate.emit(if (result.exceptionOrNull() != null) FailedResult else result.getOrNull())
            }

            else -> {
                // This branch pairs the theme with all entries, mirroring the other enum branches
                // above.
                delegate.emit((value as Theme) to Theme.entries)
            }
        }
    }
}
