/*
 * Requests or gives up audio focus from three inputs (shouldPlay, paused and volume) and calls the
 * listener after each request, abandon or system focus change. Callers set the fields, then call
 * updateAudioFocus; stop clears shouldPlay first.
 */
package app.ads;

import android.content.Context;
import android.media.AudioManager;

public final class AudioFocusController implements AudioManager.OnAudioFocusChangeListener {
	public boolean focusGranted;
	public boolean shouldPlay;
	public boolean paused;
	public float volume = 1.0f;
	public final AudioManager audioManager;
	public final FocusChangeListener listener;

	public AudioFocusController(Context context, FocusChangeListener listener) {
		this.audioManager = (AudioManager) context.getSystemService("audio");
		this.listener = listener;
	}

	public final void stop() {
		this.shouldPlay = false;
		this.updateAudioFocus();
	}

	public final void updateAudioFocus() {
		// Playing needs all three: wanted, not paused and audible, so volume 0 gives up focus.
		boolean shouldPlay = this.shouldPlay && !this.paused && volume > 0.0f;
		if (shouldPlay) {
			if (!this.focusGranted) {

				final AudioManager audioManager = this.audioManager;
				if (audioManager != null && !this.focusGranted) {
					// 3 is STREAM_MUSIC and 2 is AUDIOFOCUS_GAIN_TRANSIENT; only a result of 1
					// (AUDIOFOCUS_REQUEST_GRANTED) counts as granted.
					this.focusGranted = (audioManager.requestAudioFocus((AudioManager.OnAudioFocusChangeListener) this, 3, 2) == 1);
				}

				this.listener.onFocusStateChanged();
				return;
			}
		}

		if (shouldPlay) {
			return;
		}
		if (this.focusGranted) {

			final AudioManager audioManager = this.audioManager;
			if (audioManager != null && this.focusGranted) {
				// Focus stays held only if abandoning it failed.
				this.focusGranted = (audioManager.abandonAudioFocus((AudioManager.OnAudioFocusChangeListener) this) == 0);
			}

			this.listener.onFocusStateChanged();
		}
	}

	@Override
	public final void onAudioFocusChange(int n) {
		// Gain codes are positive and loss codes negative.
		this.focusGranted = (n > 0);
		this.listener.onFocusStateChanged();
	}
}
