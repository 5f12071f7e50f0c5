/*
 * Download listener for the subtitle download controller that only keeps the player fragment;
 * SubtitleMenuClickListener creates a new one for each download dialog.
 */
package app.player.menu;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import app.subtitle.PlayerController;

public class SubtitleDownloadListener
implements PlayerController.DownloadListener {
    public final VideoPlayerFragment fragment;

    public SubtitleDownloadListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }
}
