/*
 * Runs once a file has been deleted. It pauses playback unless the player is in external mode and
 * posts a DeleteFileEvent on EventBus. It then either drops the file from the playlist and plays
 * the entry now in its place, or finishes the activity. DeleteFlowCallback runs it after
 * DeleteTask reports success.
 */
package app.player.menu;

import android.view.View;
import android.widget.TextView;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.inplayer.widget.VideoPlayerFragment;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.util.AppPreferences;
import app.util.MessageUtils;
import app.util.PausePlaybackEvent;
import app.core.AppContextWrapper;
import org.greenrobot.eventbus.EventBus;
import event.DeleteFileEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeleteFilesRunnable implements Runnable {
    public final VideoPlayerFragment playerView;
    public final List paths;

    public DeleteFilesRunnable(VideoPlayerFragment playerView, List paths) {
        this.playerView = playerView;
        this.paths = paths;
    }

    @Override
    public void run() {
        VideoPlayerFragment fragment = playerView;
        if (!fragment.destroyed) {
            // Only the first path is read; the list built by DeleteConfirmListener holds a single
            // path.
            String path = (String) paths.get(0);
            if (!fragment.isExternalMode()) {
                EventBus.getDefault().post(new PausePlaybackEvent());
            }

            DeleteFileEvent deleteEvent = new DeleteFileEvent();
            deleteEvent.path = path;
            EventBus.getDefault().post(deleteEvent);
            ArrayList<VideoPlayListBean> playList = fragment.playList;
            // The playlist is kept only when it has more than one entry and the "playNext"
            // preference is on (default true); otherwise the player closes.
            if (playList != null && playList.size() > 1 && AppPreferences.getPreferences(AppContextWrapper.appContext).getBoolean("playNext", true)) {
                int index = 0;
                Iterator<VideoPlayListBean> iterator = fragment.playList.iterator();
                while (iterator.hasNext()) {
                    // Entries are matched by comparing their title with the full path. index
                    // counts the entries kept before the match, so after removal it points at the
                    // entry that followed it.
                    if (path.equals(iterator.next().title)) {
                        iterator.remove();
                        // Example: with 3 entries and the match at index 2, removal leaves size 2,
                        // so index 2 equals the size and wraps to 0.
                        index = index == fragment.playList.size() ? 0 : index;
                        fragment.playList.get(index).playbackType = -1;
                        fragment.uri = null;
                        fragment.currentPath = null;
                        fragment.playIndex(index, true);
                        View panel = fragment.playListPanel;
                        if (panel != null) {
                            // Updates the count on the playlist panel, but only if the panel and
                            // its count view exist.
                            TextView countView = (TextView) panel.findViewById(R.id.play_list_count);
                            if (countView != null) {
                                countView.setText(String.valueOf(fragment.playList.size()));
                            }
                        }
                    } else {
                        ++index;
                    }
                }
            } else {
                fragment.exiting = true;
                fragment.keepState = false;
                fragment.activity.finish();
            }

            // The toast is shown in both branches, even when the activity is finishing.
            MessageUtils.showToast(R.string.delete_success);
        }
    }
}
