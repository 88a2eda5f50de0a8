/*
 * Requests or gives up transient music audio focus from three public flags, and records the
 * platform's focus changes. After changing playRequested, paused or volume, a caller must call
 * updateFocus for focus to follow. Every change to focusGranted is reported through the callback,
 * so listeners read the current state from this object.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    public final AudioManager audioManager;
    public final PlaybackStateListener callback;
    public boolean focusGranted;
    public boolean playRequested;
    public boolean paused;
    public float volume = 1.0f;

    public AudioFocusHelper(Context context, PlaybackStateListener callback) {
        Object service = context.getSystemService(Context.AUDIO_SERVICE);
        this.audioManager = (AudioManager) service;
        this.callback = callback;
    }

    public void updateFocus() {
        // Focus is wanted only if play is requested, not paused, and volume is above zero. For
        // example, volume 0 with play requested releases held focus.
        boolean shouldPlay = playRequested && !paused && volume > 0.0f;

        if (shouldPlay) {
            if (!focusGranted) {
                AudioManager am = this.audioManager;
                int result = 0;
                if (am != null) {
                    // Without an AudioManager the result stays 0, which equals
                    // AUDIOFOCUS_REQUEST_FAILED, so focusGranted becomes false.
                    result = am.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
                this.focusGranted = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                this.callback.onFocusStateChanged();
            }
        } else if (focusGranted) {
            int result = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
            AudioManager am = this.audioManager;
            if (am != null) {
                result = am.abandonAudioFocus(this);
            }
            // Focus stays held only if giving it up failed.
            this.focusGranted = result == AudioManager.AUDIOFOCUS_REQUEST_FAILED;
            this.callback.onFocusStateChanged();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Gain values are positive and loss values are negative, so any loss clears the flag.
        this.focusGranted = focusChange > 0;
        this.callback.onFocusStateChanged();
    }
}
