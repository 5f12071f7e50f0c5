/*
 * Touch listener for the rewind and fast-forward buttons. Pressing starts a touch seek of 10000 in
 * the button's direction; releasing commits it and logs the direction. The direction comes from
 * the view id. seekForward, seekRepeatCount, seekOffset and seeking live on the fragment and carry
 * over between presses.
 */
package app.player.menu;

import android.view.MotionEvent;
import android.view.View;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.util.AnalyticsLogger;

import com.bridania.inplayer.widget.VideoPlayerFragment;

public class SeekTouchListener implements View.OnTouchListener {
    public final VideoPlayerFragment playerView;

    public SeekTouchListener(VideoPlayerFragment playerView) {
        this.playerView = playerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (playerView.destroyed) {
            // Events are still consumed once the player is destroyed, so the view does nothing
            // with them.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                playerView.beginTouchSeek();
                v.setPressed(true);
                // Any view other than video_ff10 counts as rewind.
                boolean forward = (v.getId() == R.id.video_ff10);

                // Changing direction resets the repeat count and offset. Pressing the same button
                // again keeps them.
                if (playerView.seekForward != forward) {
                    playerView.seekForward = forward;
                    playerView.seekRepeatCount = 0;
                    playerView.seekOffset = 0;
                }
                // 10000 goes forward and -10000 backward, passed to seekBy with a count of 1.
                int offset = playerView.seekForward ? 10000 : -10000;

                playerView.seeking = true;
                playerView.seekBy(offset, 1, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                VideoPlayerFragment server = playerView;
                // A release with no matching press (seeking false) is not consumed.
                if (!server.seeking) {
                    return false;
                }
                // Queued type-11 messages are dropped before committing, so none fire after
                // release.
                server.handler.removeMessages(11);
                playerView.commitSeek();
                v.setPressed(false);
                server.seeking = false;
                playerView.endTouchSeek();
                AnalyticsLogger.logEvent("PlayPage", playerView.seekForward ? "FastForward" : "FastBackward");
                break;
        }

        return true;
    }
}
