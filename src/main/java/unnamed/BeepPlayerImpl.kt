package unnamed

import co.touchlab.kermit.Logger

/** What playing a chime reads: settings, vibration, mute, log, analytics, skip preference, device state and the player. */
class BeepPlayerImpl(
    @JvmField val settings: Lazy<BeepSettingsRepository>,
    @JvmField val vibration: Lazy<BeepVibrationRepository>,
    @JvmField val muteState: Lazy<MuteRepository>,
    @JvmField val log: Lazy<Logger>,
    @JvmField val analytics: Lazy<AnalyticsTracker>,
    @JvmField val playbackPreferences: Lazy<SuppressSoundRepository>,
    @JvmField val audioStatus: Lazy<AppInfo>,
    @JvmField val soundOutput: Lazy<BellPlayer>,
)
