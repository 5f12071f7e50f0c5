/*
 * Dialog cancel callback that asks the player fragment to resume with argument 0, but only when it
 * was built with resumePlayback set; otherwise cancelling leaves playback untouched.
 */
package app.player.menu;

import android.content.DialogInterface;

import com.bridania.inplayer.widget.VideoPlayerFragment;

public class CancelDismissListener
implements DialogInterface.OnCancelListener {
    public final VideoPlayerFragment fragment;
    public final boolean resumePlayback;

    public CancelDismissListener(VideoPlayerFragment fragment, boolean resumePlayback) {
        this.fragment = fragment;
        this.resumePlayback = resumePlayback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (!this.resumePlayback) return;
        this.fragment.resumePlayback(0);
    }
}
