/*
 * A bitmap loader callback that, when a thumbnail load finishes or fails, sends the single
 * thumbnail request the fragment queued during that load. It then marks thumbnail loading as done.
 * Success and failure run the same flush.
 */
package app.player.menu;

import android.graphics.Bitmap;
import android.net.Uri;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import loader.BitmapLoader;

public class PendingThumbnailFlusher implements BitmapLoader<Uri, Bitmap> {
    public final VideoPlayerFragment playerView;

    public PendingThumbnailFlusher(VideoPlayerFragment playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onBitmapLoadingComplete(Uri uri, Bitmap result) {
        flushPending();
    }

    @Override
    public void onBitmapLoadingFailed() {
        flushPending();
    }

    public final void flushPending() {
        VideoPlayerFragment fragment = playerView;
        // A position of -1 or a null request means nothing is pending.
        if (fragment.pendingThumbPosition != -1 && fragment.pendingThumbRequest != null) {
            // Earlier type-9 messages are removed so only the latest request is delivered.
            fragment.handler.removeMessages(9);
            fragment.handler.obtainMessage(9, fragment.pendingThumbPosition, 0, fragment.pendingThumbRequest).sendToTarget();
            // The pending slot is reset after sending, so the same request is not sent again on
            // the next completion.
            fragment.pendingThumbPosition = -1;
            fragment.pendingThumbRequest = null;
        }
        // The loading flag is cleared whether or not anything was pending.
        playerView.thumbLoading = false;
    }
}
