/*
 * Drives MusicFolderFragment's UI around its DeleteTask. onStart shows a non-cancelable progress
 * dialog that is kept on the fragment, and each outcome dismisses it while the fragment is active.
 * On success PlaybackManager drops the deleted paths, selection ends and the parent is asked to
 * refresh. Success and failure both clear fragment.deleteTask. onPermissionRequired keeps the task
 * so it can ask for write access with request code 51875.
 */
package app.music;

import androidx.appcompat.app.AlertDialog;

import app.util.DeleteTask;
import app.util.TintedProgressDialog;

import com.bridania.xdplayer.service.PlaybackManager;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * Reports the delete of the selected music folders' files: a progress dialog while it runs, then
 * a rescan through the parent MusicFragment, the failure dialog, or the system's write request.
 */
public class FolderDeleteCallback implements DeleteTask.DeleteCallback {
    public final MusicFolderFragment fragment;

    public FolderDeleteCallback(MusicFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (!fragment.isActive()) {
            return;
        }
        if (fragment.progressDialog == null) {
            // The dialog is built once and kept on the fragment, so later deletes reuse it and
            // only its message is set again.
            fragment.progressDialog = new TintedProgressDialog(fragment.getActivity());
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.setIndeterminate(true);
        }
        fragment.progressDialog.setMessage(fragment.getString(R.string.delete) + "...");
        fragment.progressDialog.show();
    }

    @Override
    public void onSuccess() {
        // This runs before the isActive check, so the playback queue drops deleted files even when
        // the fragment is gone. It reads deleteTask.paths, so it must run before the field is
        // cleared.
        PlaybackManager.getInstance().removeDeleted(fragment.deleteTask.paths);
        fragment.deleteTask = null;
        if (!fragment.isActive()) {
            return;
        }
        fragment.dismissProgress();
        if (fragment.selectionMode) {
            fragment.exitSelectionMode();
        }
        fragment.notifyParentRefresh();
    }

    @Override
    public void onFailure() {
        fragment.deleteTask = null;
        if (!fragment.isActive()) {
            return;
        }
        fragment.dismissProgress();
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.delete_failed)
                .setMessage(R.string.delete_failed_cant_write)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void onPermissionRequired() {
        if (!fragment.isActive()) {
            return;
        }
        fragment.dismissProgress();
        if (fragment.deleteTask != null) {
            fragment.deleteTask.requestPermission(fragment, 51875);
        }
    }
}
