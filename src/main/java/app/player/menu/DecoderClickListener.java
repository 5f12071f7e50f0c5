/*
 * Applies a row picked in the decoder dialog. A different row is stored in the fragment and in the
 * playback info, then the player restarts and the current path is reloaded.
 */
package app.player.menu;

import android.content.DialogInterface;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import app.util.AppInfo;

public class DecoderClickListener implements DialogInterface.OnClickListener {
    public final VideoPlayerFragment widget;
    public final AppInfo.Holder selectedHolder;

    public DecoderClickListener(VideoPlayerFragment builder, AppInfo.Holder closed) {
        this.widget = builder;
        this.selectedHolder = closed;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        if (widget.released) {
            return;
        }
        if (widget.decoderIndex != index) {
            widget.decoderChanged = true;
            widget.decoderIndex = index;
            if (widget.playbackInfo == null) {
                widget.initPlaybackInfo();
            }
            widget.playbackInfo.decoder = widget.decoderIndex;
            widget.restartPlayer();
            widget.reloadVideo(widget.currentPath);
            widget.handler.sendEmptyMessage(5);
        }
        // Set for every pick, including the row already current, so DecoderDismissListener does
        // not resume playback after this dismiss.
        selectedHolder.value = Boolean.TRUE;
        dialog.dismiss();
    }
}
