/*
 * Reacts to an UnlockTask started from a MediaListFragment. onBegin shows progress, and
 * onConfirmPath hides it and forwards a permission request to the fragment's unlockTask. onFailure
 * and onFilesDeleted both clear the fragment's unlockTask. On success, files whose paths are in
 * selectedPaths are removed from the current folder's list, the list is refreshed, a snackbar
 * reports how many files were unlocked, and a PausePlaybackEvent is posted.
 */
package app.music;

import com.bridania.xdplayer.content.MediaFileInfo;

import app.unlock.UnlockTask;
import app.util.MessageUtils;
import app.util.PausePlaybackEvent;

import hdvideoplayer.videoplayer.xdplayer.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.List;

public class UnlockVideoCallback implements UnlockTask.Callback {
    public final MediaListFragment fragment;

    public UnlockVideoCallback(MediaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        if (!fragment.isActive()) return;
        fragment.showProgress(R.string.unlock, true);
    }

    @Override
    public void onConfirmPath(String path) {
        if (!fragment.isActive()) return;
        fragment.dismissProgress();
        if (fragment.unlockTask != null) {
            // Marks that the fragment is waiting for the permission result before the request goes
            // out.
            fragment.awaitingResult = true;
            fragment.unlockTask.requestPermission(fragment,
                    52131);
        }
    }

    @Override
    public void onFailure(String failureReason) {
        // Cleared before the isActive check so the task is dropped even when the fragment is no
        // longer active.
        fragment.unlockTask = null;
        if (!fragment.isActive()) {
            return;
        }
        MessageUtils.showToast(R.string.unlock_failed);
        fragment.dismissProgress();
    }

    @Override
    public void onFilesDeleted(List<MediaFileInfo> fileList) {
        fragment.unlockTask = null;
        if (!fragment.isActive()) return;
        fragment.dismissProgress();
        if (fragment.folder != null &&
                fragment.folder.files != null) {
            for (Iterator<MediaFileInfo> it1 =
                 fragment.folder.files.iterator(); it1.hasNext(); ) {
                MediaFileInfo mediaFileInfo = it1.next();
                // Removal matches on path from the fragment's selection; the task's fileList only
                // supplies the count shown in the message.
                if (fragment.selectedPaths.contains(mediaFileInfo.path)) {
                    it1.remove();
                }
            }
        }
        fragment.refreshList();
        MessageUtils.showSnackbar(fragment.getView(), fragment.getString(R.string.unlock_video_success,
                fileList.size()) + " " +
                fragment.getString(R.string.unlock_video_desc2));
        EventBus.getDefault().post(new PausePlaybackEvent());
    }
}
