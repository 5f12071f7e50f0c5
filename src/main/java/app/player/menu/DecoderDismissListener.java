/*
 * Resumes playback when the decoder dialog closes without a pick, but only if the video was
 * playing when the dialog opened.
 */
package app.player.menu;

import android.content.DialogInterface;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import app.util.AppInfo;

public class DecoderDismissListener implements DialogInterface.OnDismissListener {
    public final VideoPlayerFragment widget;
    public final AppInfo.Holder selectedHolder;
    public final boolean restoreOnDismiss;

    public DecoderDismissListener(VideoPlayerFragment builder, AppInfo.Holder closed, boolean mLastState) {
        this.widget = builder;
        this.selectedHolder = closed;
        this.restoreOnDismiss = mLastState;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The holder starts false and DecoderClickListener sets it true, so a true value means a
        // row was chosen.
        if (widget.released || (Boolean) selectedHolder.value) {
            return;
        }
        if (restoreOnDismiss) {
            widget.resumePlayback(0);
        }
    }
}
