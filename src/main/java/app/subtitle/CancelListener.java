/*
 * Resumes playback when a dialog is cancelled, but only if this listener was built as cancelable;
 * the SubtitleTracks argument is not kept.
 */
package app.subtitle;

import android.content.DialogInterface;

import app.player.menu.PlayerControl;

import com.bridania.inplayer.widget.VideoPlayerFragment;

public class CancelListener implements DialogInterface.OnCancelListener {
	public final boolean cancelable;
	public final PlayerControl listener;

	public CancelListener(SubtitleTracks tracks, boolean cancelable, PlayerControl listener) {
		this.cancelable = cancelable;
		this.listener = listener;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// The listener must be a VideoPlayerFragment, or the cast throws ClassCastException.
		if (cancelable) {
			((VideoPlayerFragment) listener).resumePlayback(0);
		}
	}
}
