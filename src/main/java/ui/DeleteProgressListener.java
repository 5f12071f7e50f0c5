/*
 * Shows an indeterminate, non-cancelable progress dialog with the delete label on the activity.
 * The dialog is created only once and reused from activity.progressDialog afterwards.
 */
package ui;

import com.bridania.xdplayer.activities.MusicPlayActivity;

import app.util.TintedProgressDialog;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * Shows the music player's progress dialog while its delete task runs.
 */
public class DeleteProgressListener implements Runnable {
    public final MusicPlayActivity activity;

    public DeleteProgressListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing activity gets no dialog, since its window is going away.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.progressDialog == null) {
            activity.progressDialog = new TintedProgressDialog(activity);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.setIndeterminate(true);
        }
        activity.progressDialog.setMessage(activity.getString(R.string.delete) + "...");
        activity.progressDialog.show();
    }
}
