/*
 * Handles the confirm button of a delete dialog by logging the choice and starting a DeleteTask
 * for the one file being played. The DeleteFilesRunnable built here goes to DeleteFlowCallback,
 * which runs it once the delete succeeds. The task is stored on the fragment so the callback can
 * request permission through it and clear it later.
 */
package app.player.menu;

import android.content.DialogInterface;

import app.util.AnalyticsLogger;
import app.util.DeleteTask;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import java.util.Collections;
import java.util.List;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final VideoPlayerFragment playerView;
    public final String path;
    public final boolean resumeAfter;

    public DeleteConfirmListener(VideoPlayerFragment playerView, String path, boolean resumeAfter) {
        this.playerView = playerView;
        this.path = path;
        this.resumeAfter = resumeAfter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsLogger.logEvent("PlayPage", "Delete/Yes");
        VideoPlayerFragment server = playerView;
        String filePath = path;
        boolean resume = resumeAfter;
        // Nothing starts if the player is already destroyed or there is no path.
        if (!server.destroyed && filePath != null) {
            List<String> list = Collections.singletonList(filePath);
            DeleteFilesRunnable deleteFilesRunnable = new DeleteFilesRunnable(server, list);
            (server.deleteTask = new DeleteTask(list, new DeleteFlowCallback(
                    server, list, deleteFilesRunnable, resume))).start(true);
        }
    }
}
