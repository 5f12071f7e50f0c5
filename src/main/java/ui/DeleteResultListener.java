/*
 * onStart runs the progress Runnable given at construction. The progress dialog is dismissed on
 * every other outcome, and activity.deleteTask is cleared on success and on failure.
 */
package ui;

import androidx.appcompat.app.AlertDialog;

import com.bridania.xdplayer.activities.MusicPlayActivity;
import com.bridania.xdplayer.service.PlaybackManager;

import org.greenrobot.eventbus.EventBus;

import app.event.MusicDeleteEvent;
import app.util.DeleteTask;
import app.util.MessageUtils;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * Reports the music player's delete of the current song: the progress while it runs, then the
 * result. A deleted song that still plays gives way to the next one.
 */
public class DeleteResultListener implements DeleteTask.DeleteCallback {
    public final MusicPlayActivity activity;
    public final Runnable progress;

    public DeleteResultListener(MusicPlayActivity activity, Runnable progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void onStart() {
        progress.run();
    }

    @Override
    public void onSuccess() {
        // The path and the task are read before deleteTask is cleared, since both are still needed
        // below.
        String path = activity.currentPath;
        DeleteTask task = activity.deleteTask;
        activity.deleteTask = null;
        activity.dismissProgress();
        PlaybackManager pm = PlaybackManager.getInstance();
        // Playback moves on only when the deleted song is the one PlaybackManager is playing. If
        // playNext finds no next song, playback stops.
        if (path != null && path.equals(pm.currentPath) && !pm.playNext()) {
            pm.stop(activity, true);
        }
        // Without a task, null is passed as the deleted paths, both here and in the event.
        pm.removeDeleted(task != null ? task.paths : null);
        EventBus.getDefault().post(new MusicDeleteEvent(path, task != null ? task.paths : null));
        MessageUtils.showToast(activity, activity.getString(R.string.song_deleted, 1));
    }

    @Override
    public void onFailure() {
        activity.deleteTask = null;
        activity.dismissProgress();
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.delete_failed)
                    .setMessage(R.string.delete_failed_cant_write)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void onPermissionRequired() {
        activity.dismissProgress();
        if (activity.deleteTask != null && !activity.isFinishing()) {
            // Unlike the other outcomes, deleteTask stays set here, since the permission request
            // goes through it.
            activity.deleteTask.requestPermission(activity, 51875);
        }
    }
}
