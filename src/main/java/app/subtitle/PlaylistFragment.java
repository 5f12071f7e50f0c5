/*
 * Click handler for a subtitle track dialog that turns the clicked row into a track choice on the
 * callback and updates the owner's selection state. Row 0 means no subtitle, the last row is the
 * extra option when extraLabel is given, and the rows in between map to owner.subtitleTracks.
 * Clicking the row that is already selected cancels the dialog. Any other row dismisses it, after
 * switching the player's controller mode when notifyPlayer is set.
 */
package app.subtitle;

import android.content.DialogInterface;

import app.core.AppContextWrapper;
import app.player.menu.PlayerControl;
import app.player.menu.PlayerStateListener;
import com.bridania.inplayer.widget.VideoPlayerFragment;
import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;

public class PlaylistFragment implements DialogInterface.OnClickListener {
    public final SubtitleTracks owner;
    public final int selectedIndex;
    public final SubtitleTracks.TrackListener callback;
    public final String extraLabel;
    public final ArrayList choices;
    public final boolean notifyPlayer;
    public final PlayerControl player;

    public PlaylistFragment(SubtitleTracks owner, int selectedIndex, SubtitleTracks.TrackListener callback, String extraLabel,
                            ArrayList choices, boolean notifyPlayer, PlayerControl player) {
        this.owner = owner;
        this.selectedIndex = selectedIndex;
        this.callback = callback;
        this.extraLabel = extraLabel;
        this.choices = choices;
        this.notifyPlayer = notifyPlayer;
        this.player = player;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        if (selectedIndex != which) {
            if (callback != null) {
                if (which == 0) {
                    ((PlayerStateListener) callback).onTrackSelected(true, -1);
                    owner.selectedLabel = AppContextWrapper.application.getString(
                            R.string.none);
                    owner.defaultSelected = true;
                } else if (extraLabel != null && which == choices.size() - 1) {
                    ((PlayerStateListener) callback).onTrackSelected(false, -1);
                    // The extra row reports subtitles as off and clears defaultSelected, but
                    // leaves selectedLabel as it was.
                    owner.defaultSelected = false;
                } else {
                    // Rows are shifted by one for the "none" entry. With choices [none, A, B,
                    // extra], row 2 becomes index 1, track B. An index past the track list is
                    // ignored, but the dialog still closes.
                    which -= 1;
                    if (which < owner.subtitleTracks.size()) {
                        ((PlayerStateListener) callback).onTrackSelected(true, owner.subtitleTracks.get(which).index);
                        owner.selectedLabel = null;
                        owner.defaultSelected = true;
                    }
                }
            }

            if (notifyPlayer) {
                ((VideoPlayerFragment) player).setControllerMode(2);
            }

            dialog.dismiss();
        } else {
            dialog.cancel();
        }

    }
}
