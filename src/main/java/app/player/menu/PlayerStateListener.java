/*
 * Reacts to embedded subtitle tracks being switched on or off by putting the fragment's loaded
 * subtitle file (subtitleDelay) in the opposite enabled state, then selecting the track or
 * refreshing the file subtitle.
 */
package app.player.menu;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import subtitle.AssSubtitleDelayCallback;
import app.subtitle.SubtitleTracks;

public class PlayerStateListener
implements SubtitleTracks.TrackListener {
    public final VideoPlayerFragment fragment;

    public PlayerStateListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubtitleStateChanged(boolean tracksEnabled, int index) {
        // Released fragments are ignored; otherwise the label is cleared before either branch so
        // text from the previous source is not left showing.
        if (this.fragment.released) return;
        this.fragment.subtitleLabel.setText((CharSequence)null);
        if (tracksEnabled) {
            if (this.fragment.subtitleDelay != null && this.fragment.subtitleDelay.isEnabled()) {
                this.fragment.subtitleDelay.setEnabled(false);
            }
            this.fragment.selectSubtitle(index, true);
            return;
        }
        if (this.fragment.subtitleDelay != null && !this.fragment.subtitleDelay.isEnabled()) {
            this.fragment.subtitleDelay.setEnabled(true);
        }
        // An ASS subtitle is pushed to the player directly; any other file subtitle instead gets
        // selectSubtitle with index -1.
        if (this.fragment.subtitleDelay instanceof AssSubtitleDelayCallback) {
            ((AssSubtitleDelayCallback) this.fragment.subtitleDelay).applyTo(this.fragment.player);
            return;
        }
        this.fragment.selectSubtitle(-1, true);
    }
}
