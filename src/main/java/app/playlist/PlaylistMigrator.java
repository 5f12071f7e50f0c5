/*
 * Copies the app-private plist.db to dbPath, then clears PlayListDatabase.writing. It does nothing
 * when plist.db is missing. An existing target is replaced only when writing is set and the two
 * files' modification times differ; the old target is first renamed to the backup path. A failed
 * copy deletes the partial target and leaves writing set.
 */
package app.playlist;

import app.core.AppContextWrapper;
import app.util.MediaFileUtils;

import com.bridania.xdplayer.content.PlayListDatabase;

import java.io.File;

public final class PlaylistMigrator implements Runnable {
    public static final PlaylistMigrator instance = new PlaylistMigrator();

    @Override
    public final void run() {
        File dbFile = new File(PlaylistPaths.dbPath);
        File appDb = AppContextWrapper.instance.getDatabasePath("plist.db");

        if (!appDb.exists()) {
            return;
        } else if (dbFile.exists()) {
            if (PlayListDatabase.writing.get() && dbFile.lastModified() != appDb.lastModified()) {
                dbFile.renameTo(new File(PlaylistPaths.dbBackupPath));
            } else {
                return;
            }
        } else {
            File dir = dbFile.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        if (!MediaFileUtils.copyFile(appDb, dbFile)) {
            dbFile.delete();
            return;
        }

        PlayListDatabase.writing.set(false);
    }
}
