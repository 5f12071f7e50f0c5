package app.util;

import android.os.Environment;

import java.io.File;

/**
 * Where locked (private) videos are kept, and where unlocked ones are put back when their old
 * folder is gone.
 */
public class StorageDirs {

    public static File getPrivateDir() {
        File dir = new File(FileNameUtils.getAppDir(), ".private");
        dir.mkdirs();
        return dir;
    }

    public static File getRestoreDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        return dir;
    }
}
