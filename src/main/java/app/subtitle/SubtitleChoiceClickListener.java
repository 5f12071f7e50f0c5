/*
 * Click handler for a subtitle choice dialog. Row 0 reports subtitles on with no track, the last
 * row reports them off when extraLabel is set, and any other row selects owner.trackList at the
 * row index minus one. Each branch also records the label and default flag on the owner. Clicking
 * the current row cancels the dialog, and any other row dismisses it after resuming playback when
 * notifyPlayer is set.
 */
package app.subtitle;

import android.content.DialogInterface;

import app.core.AppContextWrapper;
import app.player.menu.PlayerControl;
import com.bridania.inplayer.widget.VideoPlayerFragment;
import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;

public class SubtitleChoiceClickListener implements DialogInterface.OnClickListener {
    public final SubtitleTracks owner;
    public final int selectedIndex;
    public final SubtitleTracks.TrackListener callback;
    public final String extraLabel;
    public final ArrayList choices;
    public final boolean notifyPlayer;
    public final PlayerControl player;

    public SubtitleChoiceClickListener(SubtitleTracks owner, int selectedIndex, SubtitleTracks.TrackListener callback,
                                       String extraLabel, ArrayList choices, boolean notifyPlayer, PlayerControl player) {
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
                    callback.onSubtitleStateChanged(true, -1);
                    owner.selectedLabel = AppContextWrapper.application.getString(
                            R.string.none);
                    owner.defaultSelected = true;
                } else if (extraLabel != null && which == choices.size() - 1) {
                    callback.onSubtitleStateChanged(false, -1);
                    // selectedLabel is left unchanged when the extra row is chosen.
                    owner.defaultSelected = false;
                } else {
                    // With choices [none, T0, T1, extra], row 1 maps to trackList index 0. An
                    // index beyond trackList is skipped, but the dialog is still dismissed.
                    which -= 1;
                    if (which < owner.trackList.size()) {
                        callback.onSubtitleStateChanged(true, owner.trackList.get(which).index);
                        owner.selectedLabel = owner.trackList.get(which).label;
                        owner.defaultSelected = true;
                    }
                }
            }

            if (notifyPlayer) {
                ((VideoPlayerFragment) player).resumePlayback(2);
            }

            dialog.dismiss();
        } else {
            dialog.cancel();
        }

    }
}
