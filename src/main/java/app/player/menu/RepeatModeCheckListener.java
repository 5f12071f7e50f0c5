/*
 * Saves a repeat-mode choice from the radio popup: the item id becomes the fragment's repeatMode
 * and is written to the default shared preferences.
 */
package app.player.menu;

import android.preference.PreferenceManager;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import app.core.AppContextWrapper;

import popup.PopupMenu;

public class RepeatModeCheckListener implements PopupMenu.ItemCheckListener {
    public final VideoPlayerFragment widget;

    public RepeatModeCheckListener(VideoPlayerFragment videoPlayerFragment) {
        this.widget = videoPlayerFragment;
    }

    @Override
    public boolean onItemCheck(boolean balance, int position, int id) {
        if (widget.released) {
            return false;
        }
        // An id of -1 keeps the current mode, but the current value is still written back; false
        // is returned in every case.
        if (id != -1) {
            int mRepeatMode = id;
            widget.repeatMode = mRepeatMode;
        }
        PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().putInt("sKrMspmkr", widget.repeatMode).apply();
        return false;
    }
}
