/*
 * Runs after a successful file delete. When the fragment is still active, it hides the progress,
 * drops the path from the list, shows a success snackbar and lowers the stored media count by one.
 */
package app.music;

import android.preference.PreferenceManager;

import app.core.AppContextWrapper;
import app.util.MessageUtils;

import com.bridania.xdplayer.content.MediaFileInfo;

import hdvideoplayer.videoplayer.xdplayer.R;

public class DeleteMediaTask implements Runnable {

    public final MediaFileInfo mediaInfo;
    public final MediaListFragment fragment;

    @Override
    public void run() {
        MediaListFragment s = this.fragment;
        MediaFileInfo mediaInfo = this.mediaInfo;

        if (!s.isActive()) {
            return;
        }

        s.dismissProgress();
        // The title is refreshed only when removeFile reports that the path was in the list.
        if (s.removeFile(mediaInfo.path)) {
            s.updateTitle();
        }
        // The snackbar is shown even when the path was not in the list, because this runs only
        // after the delete itself succeeded.
        MessageUtils.showSnackbar(s.rootView, R.string.delete_success);
        // Decrement the stored media count
        PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit()
                .putInt("media_size",
                        PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).getInt("media_size", 0) - 1)
                .apply();
    }

    public DeleteMediaTask(MediaListFragment fragment, MediaFileInfo mediaInfo) {
        this.fragment = fragment;
        this.mediaInfo = mediaInfo;
    }
}
