/*
 * Shared paths for the playlist database and its backup in the root directory's .data folder, plus
 * a static executor, null at first, and a migrating flag, false at first.
 */
package app.playlist;

import app.util.FileNameUtils;

import java.util.concurrent.Executor;

public class PlaylistPaths {
    public static final String dbPath = FileNameUtils.getRootDir() + "/.data/.plist.db";
    public static final String dbBackupPath = FileNameUtils.getRootDir() + "/.data/.plist.db.bak";

    public static Executor executor;
    public static boolean migrating = false;
}
