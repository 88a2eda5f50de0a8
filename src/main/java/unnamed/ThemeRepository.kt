package unnamed

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The settings section's settings (the container's ThemeRepository, ServiceFactory case 26): theme,
 * dynamic colours, the channel the chime plays on, keeping the notification longer, and a sound
 * while the volume slider moves.
 */
class ThemeRepository(private val storage: Storage, @JvmField val dispatchers: DispatcherSet) {
    /**
     * Each index picks a case of the shared settings mapper; changing one makes the flow report a
     * different setting.
     */
    val theme: Flow<Theme> = storage.dataStore.data.mapSetting(16)
    val dynamicColors: Flow<Boolean> = storage.dataStore.data.mapSetting(17)
    val keepNotificationLonger: Flow<Boolean> = storage.dataStore.data.mapSetting(18)
    val soundChannel: Flow<SoundChannel> = storage.dataStore.data.mapSetting(11)
    /**
     * An unset key reads as false.
     */
    val playSoundOnVolumeSlider: Flow<Boolean> = storage.dataStore.data.map { it[VolumeSliderSettings.SOUND] ?: false }

    suspend fun setTheme(theme: Theme) {
        // Stored by ordinal, so reordering Theme or inserting a constant changes what saved values
        // mean.
        storage.dataStore.edit { it[AppearanceSettings.THEME_MODE] = theme.ordinal }
    }

    suspend fun setDynamicColors(enabled: Boolean) {
        storage.dataStore.edit { it[AppearanceSettings.DYNAMIC_COLORS] = enabled }
    }

    suspend fun setKeepNotificationLonger(enabled: Boolean) {
        storage.dataStore.edit { it[NotificationSettings.KEEP_NOTIFICATION_LONGER] = enabled }
    }

    suspend fun setSoundChannel(channel: SoundChannel) {
        // Stored as a position in IndexedOptions.ALL: a channel not in that list stores -1, and
        // reordering the list changes what saved values mean.
        storage.dataStore.edit { it[PlaybackSettings.SOUND_CHANNEL] = IndexedOptions.ALL.indexOf(channel) }
    }

    suspend fun setPlaySoundOnVolumeSlider(enabled: Boolean) {
        storage.dataStore.edit { it[VolumeSliderSettings.SOUND] = enabled }
    }
}
