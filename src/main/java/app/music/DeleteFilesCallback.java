/*
 * Reacts to each stage of a DeleteTask on behalf of a VideoFolderFragment. onStart shows a
 * progress dialog, and onPermissionRequired hides it and passes the permission request to the
 * fragment's task. onSuccess and onFailure both clear the fragment's deleteTask, hide progress and
 * leave selection mode. On success, folders whose names are in the fragment's deletedNames are
 * dropped from its list before a full reload starts, so the list shrinks at once while the reload
 * runs.
 */
package app.music;

import androidx.appcompat.app.AlertDialog;

import app.util.DeleteTask;
import app.util.MessageUtils;

import com.bridania.xdplayer.content.MediaFolder;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.Iterator;

public class DeleteFilesCallback implements DeleteTask.DeleteCallback {
    public final VideoFolderFragment fragment;

    public DeleteFilesCallback(VideoFolderFragment videoFolderFragment) {
        fragment = videoFolderFragment;
    }

    @Override
    public void onPermissionRequired() {
        if (fragment.isActive()) {
            fragment.dismissProgress();
            // Guarded because onSuccess and onFailure set deleteTask to null, so a late permission
            // callback finds nothing to forward.
            if (fragment.deleteTask != null) {
                fragment.deleteTask.requestPermission(fragment, 51875);
            }
        }
    }

    @Override
    public void onSuccess() {
        // Cleared before the isActive check so the finished task is released even when the
        // fragment is no longer active.
        fragment.deleteTask = null;
        if (!fragment.isActive()) return;
        fragment.dismissProgress();
        //移除删除的文件
        if (fragment.folders != null) {
            // Removing through the iterator drops entries in place without a
            // ConcurrentModificationException; matching is by name, so two folders sharing a
            // deleted name are both removed.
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
            // The spinner is turned on before reloadData(false) so the list shows a refresh in
            // progress while it reloads.
            fragment.refreshLayout.setRefreshing(true);
        }
        fragment.reloadData(false);
        MessageUtils.showSnackbar(fragment.getView(), R.string.delete_success);
    }

    @Override
    public void onFailure() {
        fragment.deleteTask = null;
        if (!fragment.isActive()) return;
        fragment.dismissProgress();
        fragment.exitSelectionMode();
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.delete_failed);
        builder.setMessage(R.string.delete_failed_cant_write);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    @Override
    public void onStart() {
        if (!fragment.isActive()) return;
        fragment.showProgress(R.string.delete, true);
    }
}
