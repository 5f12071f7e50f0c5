/*
 * Dialog dismiss listener that resumes the fragment's playback when the player is still alive and
 * wasPlaying() reports true.
 */
package app.player.menu;

import android.content.DialogInterface;

import com.bridania.inplayer.widget.VideoPlayerFragment;

public class PlayerDismissListener implements DialogInterface.OnDismissListener {
    public final VideoPlayerFragment playerView;

    public PlayerDismissListener(VideoPlayerFragment playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The destroyed check comes first so a torn-down player is never queried or resumed.
        if (!playerView.destroyed && playerView.wasPlaying()) {
            playerView.resumePlayback(0);
        }
    }
}
