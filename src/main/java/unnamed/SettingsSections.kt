package unnamed

import android.speech.tts.TextToSpeech
import androidx.compose.runtime.mutableStateMapOf
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.velrara.zozulya.App
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

// The volume and voice sections of the settings screen: what they read and write.

/** The chime volume (key beep_volume, 0 to 1, read through FlowRouter case 13), written in the app's scope (DependencyProvider case 10). */
class VolumeSettingRepository(private val preferences: DataStore<Preferences>, private val scheduler: AppScope) {
    val volume: Flow<Float> = preferences.data.mapSetting(13)

    /**
     * The write is launched in the app scope, not awaited; a caller that must see the new value
     * should join the returned Job.
     */
    fun setVolume(volume: Float): Job = scheduler.launch { preferences.edit { it[PlaybackSettings.VOLUME] = volume } }
}

/** What DelayedBeepReset calls when the preview time is up. */
typealias BeepVolumeCallback = () -> Unit

/** The volume slider's choice while its preview plays, under "beep_volume_selected". */
class VolumeSettings {
    /**
     * Being Compose snapshot state, removing the key makes readers recompose.
     */
    @JvmField
    val selections = mutableStateMapOf<String, Float>()
}

// Moved from DelayedBeepReset.kt (whose other block, runOwnerDelay, stays outside the build).
/**
 * Coroutine block that waits, resets the beep volume and clears the stored selection
 */
internal fun DelayedBeepReset(
    delayMs: Long,
    resetBeepVolume: BeepVolumeCallback,
    volumeSettings: VolumeSettings
): suspend CoroutineScope.() -> Unit = {
    delay(delayMs)
    resetBeepVolume()
    volumeSettings.selections.remove("beep_volume_selected")
}

/** The voice drop-down's state, as SettingsScreenLambda's default case reads it. */
class VoicePickerState(@JvmField val voiceOptions: VoiceOptions)

/** The voices to choose from and the saved one. */
class VoiceOptions(@JvmField val options: List<VoiceChoice>, @JvmField val selected: VoiceChoice?)

/** The voices of the device's TextToSpeech engine (the Android voice repository's list), by name. */
class VoiceList(private val app: App) {
    suspend fun voices(): List<VoiceChoice> {
        // An engine that fails to start lists no voices, as the spoken time then speaks none.
        val tts: TextToSpeech = try {
            // Suspends until the engine reports its initialization.
            TextToSpeechFactory(app, null, 5).invoke(app)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not turned into an empty list.
            throw e
        } catch (e: Throwable) {
            return emptyList()
        }
        try {
            // A null voice set gives an empty list; sorting by name keeps the drop-down order
            // stable.
            return tts.voices.orEmpty().map { VoiceChoice(it.name) }.sortedBy { it.voiceName }
        } finally {
            // The engine exists only for this listing, so it is shut down even when listing
            // throws.
            tts.shutdown()
        }
    }
}
