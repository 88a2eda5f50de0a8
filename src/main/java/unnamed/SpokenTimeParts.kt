package unnamed

import android.media.MediaPlayer
import android.speech.tts.TextToSpeech
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.velrara.zozulya.App
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Keys in the shared settings store; changing a key string loses values saved under the old one.
 */
object VoiceSettings {
    /** The name of the TextToSpeech voice chosen for the spoken time. */
    @JvmField val VOICE = stringPreferencesKey("tts_voice")
    /** Play announcement.ogg before the spoken time. */
    @JvmField val ANNOUNCEMENT = booleanPreferencesKey("play_announcement")
}

class VoiceChoice(val voiceName: String)

/** The spoken-time settings: the saved voice, the announcement before it, and the settings store they live in. */
class VoiceRepository(@JvmField val dataStore: DataStore<Preferences>) {
    /**
     * An unset key maps to null, which applyVoice answers with the device locale.
     */
    fun voiceFlow(): Flow<VoiceChoice?> = dataStore.data.map { prefs -> prefs[VoiceSettings.VOICE]?.let { VoiceChoice(it) } }

    suspend fun setVoice(voice: VoiceChoice) {
        dataStore.edit { it[VoiceSettings.VOICE] = voice.voiceName }
    }

    suspend fun setAnnouncement(enabled: Boolean) {
        dataStore.edit { it[VoiceSettings.ANNOUNCEMENT] = enabled }
    }
}

/** Whether the announcement plays before the spoken time. */
class PreferenceFlagFlow(data: Flow<Preferences>, kind: Int) : Flow<Boolean> by data.map({ prefs -> prefs[VoiceSettings.ANNOUNCEMENT] ?: false })

/** Makes the TextToSpeech engine and waits until it is ready (TtsInitListener resumes it). */
class TextToSpeechFactory(private val app: App, private val completion: Any?, private val id: Int) : suspend (App) -> TextToSpeech {
    // The engine goes in a Holder because its listener is built before the constructor returns;
    // TtsInitListener resumes the continuation once initialization finishes.
    override suspend fun invoke(context: App): TextToSpeech = suspendCancellableCoroutine { continuation ->
        val engine = Holder<TextToSpeech>()
        engine.value = TextToSpeech(context, TtsInitListener(engine, continuation))
    }
}

/** The announcement has played: release its player and go on to the speech. */
class PlaybackCompletionListener(
    private val host: ShipBellPlayer,
    private val continuation: CancellableContinuation<Unit>,
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        // Release comes before resuming, and mediaPlayer is cleared so stop() does not touch the
        // released player.
        mp.release()
        host.mediaPlayer = null
        // A cancelled or already resumed continuation is left alone; a second resume would throw.
        if (continuation.isActive) continuation.resume(Unit)
    }
}

/** Stops and releases the announcement's player when the speech is cancelled. */
internal fun ShipBellPlayer.stopPlayer(mp: MediaPlayer) {
    try {
        mp.stop()
    } catch (e: IllegalStateException) {
        // already stopped
    }
    // Release and clearing run even when stop threw, so no later stop() reaches this player.
    mp.release()
    mediaPlayer = null
}
