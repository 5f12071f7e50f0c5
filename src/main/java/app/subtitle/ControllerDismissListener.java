/*
 * Dialog dismiss handler that resumes playback through the controller's player, but only when the
 * controller's resumeOnDismiss flag is set and it holds a player.
 */
package app.subtitle;

import android.content.DialogInterface;

import com.bridania.inplayer.widget.VideoPlayerFragment;

public class ControllerDismissListener implements DialogInterface.OnDismissListener {
    public final PlayerController controller;

    public ControllerDismissListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (controller.resumeOnDismiss && controller.playerControl != null)
            ((VideoPlayerFragment) controller.playerControl).resumePlayback(0);
    }
}
