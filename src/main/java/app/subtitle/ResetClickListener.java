/*
 * Dialog button handler that calls resumePlayback(0) on the controller's player only when the
 * controller's resumeOnDismiss flag is set.
 */
package app.subtitle;

import android.content.DialogInterface;

import app.player.menu.PlayerControl;

import com.bridania.inplayer.widget.VideoPlayerFragment;

public class ResetClickListener implements DialogInterface.OnClickListener {
    public final PlayerController controller;

    public ResetClickListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(controller.resumeOnDismiss) {
            PlayerControl listener = controller.playerControl;
            // Nothing happens without a player; a non-null one must be a VideoPlayerFragment for
            // the cast.
            if(listener != null) {
                ((VideoPlayerFragment) listener).resumePlayback(0);
            }
        }
    }
}
