/*
 * Renames a file or folder on the shared background executor, moves its recent-playback records to
 * the new paths, then reports the outcome to the dialog's callback on the main thread. The
 * dialog's path and newPath are read when run starts, so both must be set before start is called.
 */
package app.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.core.AppContextWrapper;
import app.playlist.BackgroundExecutor;

import com.bridania.xdplayer.content.RecentMediaStorage;

import java.io.File;

/**
 * Renames the dialog's path to its new path off the main thread, moves the recent-playback record
 * along, and reports onRenamed or onRenameFailed on the main thread.
 */
public class RenameTask implements Runnable {
    public final RenameDialog dialog;
    public final Context context;

    public RenameTask(RenameDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public void start(Fragment fragment) {
        BackgroundExecutor.executor.execute(this);
    }

    @Override
    public void run() {
        final String oldPath = dialog.path;
        final String newPath = dialog.newPath;
        File from = new File(oldPath);
        File to = new File(newPath);
        // An existing target is never overwritten; the plain File rename is tried first, and the
        // document-based rename only when that fails.
        final boolean renamed = !to.exists()
                && (from.renameTo(to) || DocumentFileUtils.renameDocument(context, from, to.getName()));
        if (renamed) {
            RecentMediaStorage recent = new RecentMediaStorage(context);
            // For a file, one null entry stands for the path itself; for a folder, each direct
            // child name is joined to both paths, so a.mp4 moves from /x/a.mp4 to /y/a.mp4.
            String[] children = to.isDirectory() ? to.list() : new String[]{null};
            // A folder's files keep their recent-playback records under their new paths.
            for (String child : children == null ? new String[0] : children) {
                String from1 = child == null ? oldPath : oldPath + File.separator + child;
                String to1 = child == null ? newPath : newPath + File.separator + child;
                MediaFileUtils.scanFile(context, from1);
                MediaFileUtils.scanFile(context, to1);
                recent.update(from1, to1, false);
            }
        }
        AppContextWrapper.instance.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (renamed) {
                    dialog.callback.onRenamed(oldPath, newPath, dialog.item);
                } else {
                    dialog.callback.onRenameFailed();
                }
            }
        });
    }
}
