/*
 * Open listener handed to SubtitleOpenDialog; it only holds the player fragment and is created
 * anew each time the open-from dialog is shown.
 */
package app.player.menu;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import subtitle.SubtitleOpenDialog;

public class SubtitleOpenListener
implements SubtitleOpenDialog.OpenListener {
    public final VideoPlayerFragment fragment;

    public SubtitleOpenListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }
}
