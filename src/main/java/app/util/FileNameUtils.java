package app.util;

import android.os.Environment;

/**
 * The app's folders on the shared storage.
 */
public class FileNameUtils {
    public static final String APP_FOLDER = "XPlayer";

    /**
     * The root of the shared (primary external) storage.
     */
    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The app's own folder on the shared storage (holds the old playlist database, favourites and
     * screenshots).
     */
    public static String getAppDir() {
        return getRootDir() + "/" + APP_FOLDER;
    }
}
