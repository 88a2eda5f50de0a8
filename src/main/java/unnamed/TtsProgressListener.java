/*
 * Connects TextToSpeech utterance callbacks to a suspended coroutine. onStart only logs. onDone
 * and onError each log, call ShipBellPlayer.releaseSpeech with the manager, the engine and the
 * stopVibrator flag, and resume the waiting continuation with Unit. Because an error also resumes
 * normally and not with an exception, the resumed caller cannot tell the two outcomes apart from
 * the resumption alone.
 */
package unnamed;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

public final class TtsProgressListener extends UtteranceProgressListener {
    public final ShipBellPlayer manager;
    public final TextToSpeech tts;
    public final boolean stopVibrator;
    public final CancellableContinuation continuation;

    public TtsProgressListener(ShipBellPlayer ttsManager, TextToSpeech tts, boolean stopVibrator, CancellableContinuation continuation) {
        super();
        this.manager = ttsManager;
        this.tts = tts;
        this.stopVibrator = stopVibrator;
        this.continuation = continuation;
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onDone(String utteranceId) {
        Logger logger = this.manager.getLogger();
        String tag = logger.getTag();
        Severity level = Severity.Debug;
        // The message is logged only when the configured minimum severity is at or below Debug;
        // otherwise the log call is skipped.
        if (logger.getConfig().getMinSeverity().compareTo(level) <= 0) {
            logger.log(level, tag, null, "TTS completed");
        }
        // releaseSpeech runs before the continuation resumes, so the resumed caller goes on only
        // after this call has returned.
        ShipBellPlayer.releaseSpeech(this.manager, this.tts, this.stopVibrator);
        // The isActive check skips a continuation that is already completed or cancelled, for
        // example when a second callback arrives; resuming a completed continuation again would
        // throw IllegalStateException.
        if (this.continuation.isActive()) {
            this.continuation.resumeWith(Unit.INSTANCE);
        }
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onError(String utteranceId) {
        Logger logger = this.manager.getLogger();
        String tag = logger.getTag();
        Severity level = Severity.Error;
        if (logger.getConfig().getMinSeverity().compareTo(level) <= 0) {
            logger.log(level, tag, null, "TTS error");
        }
        ShipBellPlayer.releaseSpeech(this.manager, this.tts, this.stopVibrator);
        // Same guard as in onDone: an error after completion does not resume the continuation a
        // second time.
        if (this.continuation.isActive()) {
            this.continuation.resumeWith(Unit.INSTANCE);
        }
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onStart(String utteranceId) {
        Logger logger = this.manager.getLogger();
        String tag = logger.getTag();
        Severity level = Severity.Debug;
        if (logger.getConfig().getMinSeverity().compareTo(level) <= 0) {
            logger.log(level, tag, null, "TTS started");
        }
    }
}
