/*
 * Plays a beep, optionally with vibration, unless the device is muted or, when that preference is
 * on, media or a call is active. It reads volume and sound channel from settings on the IO
 * dispatcher, then each exit path logs at Debug. Outside preview it records a "beep_fired"
 * analytics event, flagged true when skipped and false when played.
 */
package unnamed

import android.media.AudioManager
import co.touchlab.kermit.Severity
import com.google.firebase.analytics.logEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class PlaySoundTask(
    private val config: BeepPlayerImpl,
    private val preview: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val level = Severity.Debug
        val storedVolume = config.settings.value.let { settings ->
            withContext(settings.dispatchers.io, SettingsQuery(settings, null, 3))
        }
        // The stored volume comes back untyped; a value that is not a Number makes this cast
        // throw.
        val volume = (storedVolume as Number).toFloat()
        val sound = config.settings.value.let { settings ->
            withContext(settings.dispatchers.io, SettingsQuery(settings, null, 2))
        } as SoundChannel
        val vibrate = config.vibration.value.readMode() == VibrationMode.ENABLED
        // The mute check runs before the media check, so a muted device logs only the mute
        // message.
        val skip = isMuted(config.muteState.value)
        if (skip) {
            val logger = config.log.value
            val tag = logger.tag
            // compareTo <= 0 means Debug is at or above the logger's minimum severity, so the
            // message is emitted.
            if (logger.config.minSeverity.compareTo(level) <= 0) {
                logger.log(level, tag, null, "Sound and vibration skipped - currently muted")
            }
            // A preview logs no analytics; the skip still returns without playing.
            if (!preview) {
                config.analytics.value.client.backend.logEvent("beep_fired", EventParamsBuilder(true, 0))
            }
            return
        }
        val prefs = config.playbackPreferences.value
        // Preference query 29 decides whether media and call state are checked at all; when it is
        // false, playback goes ahead whatever the audio state.
        val checkMedia = withContext(prefs.dispatchers.io, PreferenceQuery(prefs, null, 29)) as Boolean
        if (checkMedia) {
            // Busy when music is playing or the audio mode is not normal (e.g. a call)
            val systemService = config.audioStatus.value.context.getSystemService("audio")
            val manager = systemService as? AudioManager
            // A missing or non-AudioManager service counts as not busy, so playback continues.
            val busy = if (manager == null) {
                false
            } else {
                manager.isMusicActive || manager.mode != AudioManager.MODE_NORMAL
            }
            if (busy) {
                val logger = config.log.value
                val tag = logger.tag
                if (logger.config.minSeverity.compareTo(level) <= 0) {
                    logger.log(level, tag, null, "Sound and vibration skipped - media playing or device in call")
                }
                if (!preview) {
                    config.analytics.value.client.backend.logEvent("beep_fired", EventParamsBuilder(true, 0))
                }
                return
            }
        }
        val logger = config.log.value
        val message = "Playing sound with volume: $volume, vibrate: $vibrate"
        val tag = logger.tag
        if (logger.config.minSeverity.compareTo(level) <= 0) {
            logger.log(level, tag, null, message)
        }
        // The event is logged before play(), so a later playback failure is still counted as
        // fired.
        if (!preview) {
            config.analytics.value.client.backend.logEvent("beep_fired", EventParamsBuilder(false, 0))
        }
        try {
            val output = config.soundOutput.value
            output.play(volume, vibrate, preview, sound)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine can stop; the catch below would otherwise
            // swallow it.
            throw e
        } catch (e: Throwable) {
            // Any other playback failure is only logged at Error, and invoke returns normally.
            val failureLogger = config.log.value
            val failureTag = failureLogger.tag
            val errorLevel = Severity.Error
            if (failureLogger.config.minSeverity.compareTo(errorLevel) <= 0) {
                failureLogger.log(errorLevel, failureTag, e, "Failed to play sound")
            }
        }
    }
}
