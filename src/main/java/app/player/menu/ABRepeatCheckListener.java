/*
 * Reacts to checks in the play-options popup: item 1 flips the fragment's background-play flag and
 * item 4 toggles A-B repeat, each returning the check mark the popup should show.
 */
package app.player.menu;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import app.util.AnalyticsLogger;

import popup.PopupMenu;

public class ABRepeatCheckListener implements PopupMenu.ItemCheckListener {
    public final VideoPlayerFragment widget;

    public ABRepeatCheckListener(VideoPlayerFragment videoPlayerFragment) {
        this.widget = videoPlayerFragment;
    }

    @Override
    public boolean onItemCheck(boolean balance, int position, int id) {
        boolean toggleState;
        // The returned value is the item's new mark; unknown ids return true, and A-B repeat
        // returns the inverse of the incoming balance value.
        switch (id) {
            default:
                toggleState = true;
                break;
            // A-B repeat
            case 4: {
                AnalyticsLogger.logEvent("PlayPage", "ABRepeat");
                widget.toggleAbRepeat();
                toggleState = !balance;
                break;
            }
            // background play
            case 1: {
                // The flag is toggled and the mark shows its new state.
                widget.trackPage("/Menu");
                // background play status
                toggleState = widget.backgroundPlay = !widget.backgroundPlay;
            }
        }
        return toggleState;
    }
}
