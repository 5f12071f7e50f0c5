/*
 * Dialog cancel handler that resumes playback on the given player, cast to VideoPlayerFragment,
 * when built with dismissOnCancel set to true; otherwise cancelling does nothing.
 */
package app.subtitle;

import android.content.DialogInterface;

import app.player.menu.PlayerControl;
import com.bridania.inplayer.widget.VideoPlayerFragment;

public class PlayerCancelListener implements DialogInterface.OnCancelListener {
    public final boolean dismissOnCancel;
    public final PlayerControl player;

    public PlayerCancelListener(SubtitleTracks tracks, boolean dismissOnCancel, PlayerControl player) {
        this.dismissOnCancel = dismissOnCancel;
        this.player = player;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (dismissOnCancel)
            ((VideoPlayerFragment) player).resumePlayback(0);
    }
}
