/*
 * Drives a rename in two stages. After the dialog reports success it starts the dialog's
 * RenameTask, and when the task reports onRenamed it rewrites the fragment folder's file list,
 * announces the change on EventBus and refreshes the list. The fragment's renameDialog is cleared
 * on failure and on completion, even when the fragment is no longer active.
 */
package app.music;

import com.bridania.xdplayer.content.MediaFileInfo;
import com.bridania.xdplayer.content.MediaFolder;

import app.core.AppContextWrapper;
import app.util.DurationFormatter;
import app.util.MediaFileUtils;
import app.util.MessageUtils;
import app.util.RenameDialog;
import app.util.RenameEvent;
import app.util.RenameTask;

import hdvideoplayer.videoplayer.xdplayer.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Receives the rename dialog's progress for a MediaListFragment. UI work happens only while the
 * fragment is active.
 */
public class RenameCallback implements RenameDialog.Callback {
    public final MediaListFragment fragment;

    public RenameCallback(MediaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRenameStarted() {
        if (fragment.isActive()) {
            fragment.showProgress(R.string.rename, true);
        }
    }

    @Override
    public void onRenameFailed() {
        fragment.renameDialog = null;
        if (fragment.isActive()) {
            fragment.dismissProgress();
            MessageUtils.showToast(R.string.rename_failed);
        }
    }

    @Override
    public void onRenameSuccess() {
        if (fragment.isActive()) {
            fragment.dismissProgress();
            RenameDialog fileRename = fragment.renameDialog;
            if (fileRename != null) {
                // The task is made lazily and reused if the dialog already holds one.
                if (fileRename.renameTask == null) {
                    fileRename.renameTask = new RenameTask(fileRename, fileRename.context);
                }
                fileRename.renameTask.start(fragment);
            }
        }
    }

    @Override
    public void onRenamed(String oldPath, String newPath, Object extra) {
        fragment.renameDialog = null;
        if (fragment.isActive()) {
            fragment.dismissProgress();
            MediaFolder folder = fragment.folder;
            if (folder != null && oldPath != null && newPath != null) {
                List<MediaFileInfo> fileInfoList = folder.files;
                if (fileInfoList != null) {
                    // Every file in the folder is re-set and rescanned, not just the match. Paths
                    // are compared ignoring case, so "/a/Clip.mp4" matches "/a/clip.mp4", and each
                    // displayName is then taken from the resulting path.
                    for (MediaFileInfo fileInfo : fileInfoList) {
                        String path = fileInfo.path;
                        if (path != null && path.equalsIgnoreCase(oldPath)) {
                            path = newPath;
                        }
                        fileInfo.setPath(path);
                        fileInfo.displayName = DurationFormatter.getFileName(path);
                        MediaFileUtils.scanFile(AppContextWrapper.application, path);
                    }
                }
            }
            EventBus.getDefault().post(new RenameEvent(oldPath, newPath, false));
            MediaListFragment.MediaAdapter adapter = fragment.adapter;
            if (adapter != null) {
                // The payload reaches the adapter's payload-aware onBindViewHolder for every row,
                // so the rows are not fully rebound.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), fragment.new Payload(null));
            }

            // The old path is scanned as well, since the loop above only scans paths as they are
            // after the rename.
            MediaFileUtils.scanFile(AppContextWrapper.application, oldPath);
        }
    }
}
