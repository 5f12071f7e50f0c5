package app.music;

import androidx.appcompat.app.AlertDialog;

import app.util.DeleteTask;
import app.util.MessageUtils;

import com.bridania.xdplayer.content.MediaFolder;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.Iterator;

/**
 * Each final outcome clears deleteTask before the isActive check, so a detached fragment does not
 * keep a finished task.
 */
public class DeleteFilesCallback implements DeleteTask.DeleteCallback {
    public final VideoFolderFragment fragment;

    public DeleteFilesCallback(VideoFolderFragment videoFolderFragment) {
        fragment = videoFolderFragment;
    }

    @Override
    public void onDeleteRequest() {
        if (fragment.isActive()) {
            fragment.dismissProgress();
            if (fragment.deleteTask != null) {
                fragment.deleteTask.requestAccess(fragment, 51875);
            }
        }
    }

    @Override
    public void onDeleteSuccess() {
        fragment.deleteTask = null;
        if (!fragment.isActive()) return;
        fragment.dismissProgress();
        //移除删除的文件
        if (fragment.folders != null) {
            for (Iterator<MediaFolder> it = fragment.folders.iterator();
                 it.hasNext(); ) {
                MediaFolder mediaFolder = it.next();
                if (fragment.deletedNames.contains(mediaFolder.name)) {
                    it.remove();
                }
            }
        }
        fragment.refreshList();
        fragment.exitSelectionMode();
        //刷新一下
        if (fragment.refreshLayout != null) {
            // After the local prune, a full reload runs with the spinner shown.
            fragment.refreshLayout.setRefreshing(true);
        }
        fragment.reloadData(false);
        MessageUtils.showMessage(fragment.R, R.string.delete_success);
    }

    @Override
    public void onDeleteFailed() {
        fragment.deleteTask = null;
        if (!fragment.isActive()) return;
        fragment.dismissProgress();
        fragment.exitSelectionMode();
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.s());
        builder.g(R.string.delete_failed);
        builder.b(R.string.delete_failed_cant_write);
        builder.d(R.string.ok, null);
        builder.j();
    }

    @Override
    public void onDeleteRationale() {
        if (!fragment.isActive()) return;
        fragment.showProgress(R.string.delete, true);
    }
}
