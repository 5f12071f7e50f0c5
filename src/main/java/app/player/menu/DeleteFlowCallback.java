/*
 * Reacts to each outcome of a DeleteTask started from the player. A permission request is passed
 * to the task with request code 163. Success clears the task and runs the completion runnable,
 * either directly or, in external mode, through ListActionRunnable on the background executor.
 * Failure clears the task and shows an error dialog, which can resume playback when dismissed.
 * onStart does nothing.
 */
package app.player.menu;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.playlist.BackgroundExecutor;
import app.playlist.ListActionRunnable;
import app.util.DeleteTask;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import java.util.List;

public class DeleteFlowCallback implements DeleteTask.DeleteCallback {
    public final VideoPlayerFragment playerView;
    public final List paths;
    public final Runnable onComplete;
    public final boolean resumeOnDismiss;

    public DeleteFlowCallback(VideoPlayerFragment playerView, List paths, Runnable onComplete, boolean resumeOnDismiss) {
        this.playerView = playerView;
        this.paths = paths;
        this.onComplete = onComplete;
        this.resumeOnDismiss = resumeOnDismiss;
    }

    @Override
    public void onPermissionRequired() {
        // The task must still be stored on the fragment, because the permission request goes
        // through it.
        if (!playerView.destroyed && playerView.deleteTask != null) {
            if (playerView.isExternalMode()) {
                // In external mode the fragment is flagged as waiting for the permission result.
                playerView.awaitingPermission = true;
            }
            playerView.deleteTask.requestPermission(playerView.activity, 163);
        }
    }

    @Override
    public void onSuccess() {
        // The fragment stops holding the finished task before any follow-up work runs.
        playerView.deleteTask = null;
        if (playerView.isExternalMode()) {
            // For a null or empty list nothing is queued, and onComplete is not run from here.
            if (paths != null && !paths.isEmpty()) {
                BackgroundExecutor.executor.execute(new ListActionRunnable(paths, onComplete));
            }
        } else {
            onComplete.run();
        }
    }

    @Override
    public void onFailure() {
        // The task is cleared before the destroyed check, so it is released even when the player
        // is gone.
        playerView.deleteTask = null;
        VideoPlayerFragment fragment = playerView;
        if (!fragment.destroyed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
            builder.setTitle(R.string.delete_failed);
            builder.setMessage(R.string.delete_failed_cant_write);
            builder.setPositiveButton(R.string.ok, null);
            // Dismissing by any route, the OK button included, resumes playback when
            // resumeOnDismiss (resumeAfter from DeleteConfirmListener) is set.
            DialogInterface.OnDismissListener dismissListener = dialog -> {
                if (resumeOnDismiss) {
                    playerView.resumePlayback(0);
                }
            };
            builder.setOnDismissListener(dismissListener);
            builder.show();
        }
    }

    @Override
    public void onStart() {
    }
}
