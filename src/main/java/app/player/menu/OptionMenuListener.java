/*
 * Handles the play-options submenu built by PlayPageMenuListener. Id 0 opens the equalizer, 2
 * enters picture-in-picture, and 3 opens a repeat-mode radio popup anchored to the stored view.
 * Ids 1 and 4 are check items, which ABRepeatCheckListener handles instead.
 */
package app.player.menu;

import android.content.Intent;
import android.view.View;

import com.bridania.inplayer.widget.VideoPlayerFragment;
import com.bridania.xdplayer.activities.EqualizerActivity;

import popup.PopupMenu;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.util.AnalyticsLogger;
import app.util.AppConstants;

public class OptionMenuListener implements PopupMenu.ItemClickListener {
    public final VideoPlayerFragment widget;
    public final View view;

    @Override
    public void onItemClick(int position, int id) {
        if (widget.released) {
            return;
        }
        switch (id) {
            // repeat mode
            case 3: {
                AnalyticsLogger.logEvent("PlayPage", "RepeatMode");
                VideoPlayerFragment videoPlayerFragment = widget;
                View view1 = view;
                // The fragment keeps this popup as its current menu. The preselected radio row is
                // the fragment's repeatMode, the ids come from AppConstants.SORT_INDEXES, and
                // RepeatModeCheckListener stores the choice.
                videoPlayerFragment.pauseControls(true);
                PopupMenu popupMenu = new PopupMenu(videoPlayerFragment.activity, new String[]{videoPlayerFragment.activity.getString(R.string.repeat_order), videoPlayerFragment.activity.getString(R.string.repeat_shuffle), videoPlayerFragment.activity.getString(R.string.repeat_repeat), videoPlayerFragment.activity.getString(R.string.repeat_loop)}, AppConstants.SORT_INDEXES, 1);
                videoPlayerFragment.popupMenu = popupMenu;
                popupMenu.layoutRes = R.layout.popup_white_radio_button_items;
                popupMenu.selectedIndex = videoPlayerFragment.repeatMode;
                popupMenu.itemCheckListener = new RepeatModeCheckListener(videoPlayerFragment);
                popupMenu.show(view1);
                break;
            }
            // picture in picture
            case 2: {
                // Picture-in-picture is offered only when AppConstants.ENABLED_FLAG is set, and
                // entering it is skipped if the fragment is already in that mode.
                if (!AppConstants.ENABLED_FLAG) {
                    break;
                }
                AnalyticsLogger.logEvent("PlayPage", "Pip/Menu");
                if (widget.isPipMode()) {
                    break;
                }
                widget.enterPip();
                break;
            }
            // equalizer
            case 0: {
                AnalyticsLogger.logEvent("PlayPage", "Equalizer");
                // Set before starting the activity, recording on the fragment that the equalizer
                // was opened.
                widget.equalizerOpened = true;
                widget.activity.startActivity(new Intent(widget.activity, EqualizerActivity.class));
            }
        }
    }

    public OptionMenuListener(VideoPlayerFragment videoPlayerFragment, View view) {
        this.widget = videoPlayerFragment;
        this.view = view;
    }
}
