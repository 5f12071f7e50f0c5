/*
 * Bridges DeleteTask's lifecycle callbacks to a MediaListFragment. onStart shows a delete progress
 * indicator, onSuccess hands off to the onFinish runnable, onFailure shows an error dialog, and
 * onPermissionRequired asks the stored task to request write access. Every UI step here is guarded
 * by fragment.isActive(), but onSuccess is not, so the onFinish runnable must make its own check.
 * fragment.deleteTask is the shared state: it is cleared on success and on failure, and read when
 * a permission request is needed.
 */
package app.music;

import androidx.appcompat.app.AlertDialog;

import app.util.DeleteTask;

import hdvideoplayer.videoplayer.xdplayer.R;

public class DeleteCallbacks implements DeleteTask.DeleteCallback {
    public final MediaListFragment fragment;
    public final Runnable onFinish;

    @Override
    public void onSuccess() {
        fragment.deleteTask = null;
        onFinish.run();
    }

    @Override
    public void onFailure() {
        MediaListFragment s = fragment;
        // The task reference is cleared on failure but kept by onPermissionRequired, which still
        // needs it to request access.
        s.deleteTask = null;
        if (s.isActive()) {
            fragment.dismissProgress();
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.delete_failed);
            builder.setMessage(R.string.delete_failed_cant_write);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
    }

    @Override
    public void onPermissionRequired() {
        MediaListFragment s = fragment;
        if (s.isActive()) {
            fragment.dismissProgress();
            DeleteTask deleteTask = fragment.deleteTask;
            // The reference is null once onSuccess or onFailure has cleared it, and then no
            // request is made.
            if (deleteTask != null) {
                deleteTask.requestPermission(fragment, 52131);
            }
        }
    }

    @Override
    public void onStart() {
        MediaListFragment mediaListFragment = fragment;
        if (mediaListFragment.isActive()) {
            fragment.showProgress(R.string.delete, true);
        }
    }

    public DeleteCallbacks(MediaListFragment mediaListFragment, Runnable runnable) {
        fragment = mediaListFragment;
        onFinish = runnable;
    }
}
