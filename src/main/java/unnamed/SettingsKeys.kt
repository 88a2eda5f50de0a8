package unnamed

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

/** Keys of the app's settings in its one Preferences DataStore, grouped as the settings mappers read them. */
object ToggleSettings {
    /** Chimes on or off. */
    @JvmField val BEEP_ENABLED = booleanPreferencesKey("beep_enabled")
    @JvmField val VALUE = booleanPreferencesKey("toggle_value")
}

/**
 * The name strings are what the store persists; renaming one drops the value saved under the old
 * name.
 */
object IntervalSettings {
    /** The "use day time" window on or off. */
    @JvmField val USE_DAY_TIME = booleanPreferencesKey("use_day_time")
    /** Minutes between chimes in the every-N-minutes mode. */
    @JvmField val INTERVAL = intPreferencesKey("beep_interval")
    /**
     * The default is 60 minutes, one chime an hour.
     */
    const val DEFAULT_INTERVAL = 60
}

object RepeatDaySettings {
    /** Names of the weekdays the chime plays on; empty means every day. */
    @JvmField val DAYS = stringSetPreferencesKey("days_of_week")
}

object StoredValueSettings {
    @JvmField val VALUE = longPreferencesKey("stored_value")
}

object SelectionSettings {
    @JvmField val SELECTION = stringPreferencesKey("selection")
}

object PlaybackSettings {
    /** Vibrate with the chime. */
    @JvmField val VIBRATION = booleanPreferencesKey("beep_vibration")
    /** Index into [IndexedOptions.ALL]: the channel the chime plays on. */
    @JvmField val SOUND_CHANNEL = intPreferencesKey("sound_channel")
    /** Skip the chime while music plays or a call is on. */
    @JvmField val SUPPRESS_WHEN_MEDIA_OR_CALL = booleanPreferencesKey("suppress_when_media_or_call")
    /** Chime volume, 0 to 1. */
    @JvmField val VOLUME = floatPreferencesKey("beep_volume")
}

object IndexedOptions {
    /**
     * A stored SOUND_CHANNEL indexes this declaration order; reordering or inserting entries
     * changes which channel an old index picks, and an index past the end has no entry.
     */
    @JvmField val ALL: List<SoundChannel> = SoundChannel.entries
}

object AppearanceSettings {
    @JvmField val SURFACE_STYLE = intPreferencesKey("surface_style")
    @JvmField val SIZE_LEVEL = intPreferencesKey("size_level")
    @JvmField val THEME_MODE = intPreferencesKey("theme")
    /** Dynamic colours. */
    @JvmField val DYNAMIC_COLORS = booleanPreferencesKey("dynamic_colors")
}

object NotificationSettings {
    /** Keep the playback notification up longer. */
    @JvmField val KEEP_NOTIFICATION_LONGER = booleanPreferencesKey("keep_notification_longer")
}

object VersionSettings {
    /**
     * The same key object as the migrator's, so both read and write one stored value.
     */
    @JvmField val LAST_VERSION = BeepModeMigrator.LAST_KNOWN_VERSION_KEY
}

object AlarmSoundSettings {
    /** The chosen ringtone: "builtin:NAME" or "user:ID". */
    @JvmField val SOUND = stringPreferencesKey("beep_ringtone")
}

object EnumKeys {
    /**
     * The same key as AppearanceSettings.SURFACE_STYLE, not a second setting.
     */
    @JvmField val SURFACE_STYLE = AppearanceSettings.SURFACE_STYLE
    @JvmField val ALIGNMENT = intPreferencesKey("alignment")
    @JvmField val SETTINGS_GROUP = intPreferencesKey("settings_group")
}

object VolumeSliderSettings {
    /** Play the chime while the volume slider moves. */
    @JvmField val SOUND = booleanPreferencesKey("play_sound_when_moving_volume_slider")
}
