/*
 * Dialog click listener that resumes playback when built with shouldReset true and otherwise does
 * nothing; which button was pressed is not checked.
 */
package app.player.menu;

import android.content.DialogInterface;

import com.bridania.inplayer.widget.VideoPlayerFragment;

public class PlayerResetClickListener implements DialogInterface.OnClickListener {
    public final VideoPlayerFragment playerView;
    public final boolean shouldReset;

    public PlayerResetClickListener(VideoPlayerFragment playerView, boolean shouldReset) {
        this.playerView = playerView;
        this.shouldReset = shouldReset;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (shouldReset) {
            // This is the same resumePlayback(0) call that the delete-failure dialog makes when it
            // is dismissed.
            playerView.resumePlayback(0);
        }
    }
}
