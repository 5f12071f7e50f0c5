/*
 * Popup dismiss callback that does nothing once the fragment is released; otherwise it optionally
 * resumes playback and then shows the player controls again.
 */
package app.player.menu;

import android.widget.PopupWindow;

import com.bridania.inplayer.widget.VideoPlayerFragment;

public class PopupDismissListener
implements PopupWindow.OnDismissListener {
    public final VideoPlayerFragment fragment;
    public final boolean resumePlayback;

    public PopupDismissListener(VideoPlayerFragment fragment, boolean resumePlayback) {
        this.fragment = fragment;
        this.resumePlayback = resumePlayback;
    }

    @Override
    public void onDismiss() {
        if (this.fragment.released) {
            return;
        }
        if (this.resumePlayback) {
            this.fragment.resumePlayback(0);
        }
        // Runs whether or not playback was resumed, so every popup using this listener brings the
        // controls back on close.
        this.fragment.controls.show();
    }
}
