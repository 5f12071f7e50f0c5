/*
 * Reacts to the rename dialog's callbacks for a folder of VideoFolderFragment, keeping the
 * fragment's progress dialog and its renameDialog field in step with each stage. When the first
 * stage succeeds, the dialog's RenameTask is started against the fragment. The final onRenamed
 * step rewrites the folder and its files in place and posts a RenameEvent. While the fragment is
 * active, it then re-sorts and redraws the list.
 */
package app.music;

import com.bridania.xdplayer.content.MediaFileInfo;
import com.bridania.xdplayer.content.MediaFolder;

import app.util.MessageUtils;
import app.util.RenameDialog;
import app.util.RenameEvent;
import app.util.RenameTask;

import hdvideoplayer.videoplayer.xdplayer.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Receives the rename dialog's progress for a folder of the VideoFolderFragment; a renamed folder
 * takes its new path and name, and so do its files.
 */
public class FileOps implements RenameDialog.Callback {
    public final VideoFolderFragment fragment;

    public FileOps(VideoFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRenameStarted() {
        fragment.showProgress(R.string.rename, true);
    }

    @Override
    public void onRenameFailed() {
        // renameDialog is cleared before anything else, so a later onRenameSuccess finds no dialog
        // and starts nothing.
        fragment.renameDialog = null;
        fragment.dismissProgress();
        if (fragment.isActive()) {
            MessageUtils.showToast(R.string.rename_failed);
        }
    }

    @Override
    public void onRenameSuccess() {
        fragment.dismissProgress();
        RenameDialog dialog = fragment.renameDialog;
        if (fragment.isActive() && dialog != null) {
            // The task is made once per dialog and reused if this callback fires again.
            if (dialog.renameTask == null) {
                dialog.renameTask = new RenameTask(dialog, dialog.context);
            }
            dialog.renameTask.start(fragment);
        }
    }

    @Override
    public void onRenamed(String oldPath, String newPath, Object extra) {
        fragment.renameDialog = null;
        fragment.dismissProgress();
        if (extra instanceof MediaFolder) {
            MediaFolder folder = (MediaFolder) extra;
            folder.path = newPath;
            folder.name = new File(newPath).getName();
            if (folder.files != null) {
                for (MediaFileInfo info : folder.files) {
                    // Each file keeps its own name under the new folder path, so /a/old/x.mp4
                    // becomes /a/new/x.mp4 after a rename to /a/new.
                    info.setPath(newPath + File.separator + new File(info.path).getName());
                    info.folderPath = newPath;
                }
            }
        }
        // The event is posted even when the fragment is no longer active, so other subscribers
        // still learn of the rename.
        EventBus.getDefault().post(new RenameEvent(oldPath, newPath, true));
        if (fragment.isActive()) {
            fragment.sortFolders();
            fragment.refreshList();
        }
    }
}
