/*
 * Bridges the TextToSpeech init callback to a suspended coroutine. On success it resumes the
 * continuation with the engine taken from the shared holder. On failure it logs an error and
 * resumes with an IllegalStateException.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;
import kotlinx.coroutines.CancellableContinuation;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final Holder speechRef;
    public final CancellableContinuation continuation;

    public TtsInitListener(
            Holder ref, CancellableContinuation cont) {
        this.speechRef = ref;
        this.continuation = cont;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // The holder must already hold the engine when init reports success. A null value
            // throws here instead of resuming.
            Object obj = speechRef.value;
            if (obj != null) {
                TextToSpeech result = (TextToSpeech) obj;
                // A cancelled continuation is left alone, and the engine is not delivered.
                if (continuation.isActive()) {
                    continuation.resumeWith(result);
                }
            } else {
                throw new IllegalStateException("Required value was null.");
            }
        } else {
            Logger logger = Logger.Companion;
            logger.getClass();
            // The message is built only when Error passes the logger's minimum severity.
            if (logger.getConfig().getMinSeverity().compareTo(Severity.Error) <= 0) {
                logger.log(Severity.Error, "", null, "TextToSpeech initialization failed");
            }
            // The failure is delivered without the isActive check used on success.
            continuation.resumeWith(kotlin.ResultKt.createFailure(
                    new IllegalStateException("TextToSpeech initialization failed")
            ));
        }
    }
}
