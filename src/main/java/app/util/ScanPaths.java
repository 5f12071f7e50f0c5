package app.util;

import android.content.Context;
import android.os.Environment;

import app.core.AppContextWrapper;

import java.io.File;
import java.util.ArrayList;

/**
 * Storage facts: the roots the music scan walks (every mounted storage volume the app can see,
 * the primary one included), the primary root, and whether full screen also hides the
 * navigation bar.
 */
public final class ScanPaths {
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static boolean hideNavigation = true;

    private ScanPaths() {
    }

    /**
     * Each volume's root is its app-specific directory less the "/Android/data/..." part.
     */
    public static ArrayList<String> getPaths() {
        ArrayList<String> paths = new ArrayList<>();
        Context context = AppContextWrapper.application;
        File[] dirs = context == null ? null : context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                String path = dir.getAbsolutePath();
                int index = path.indexOf("/Android/data/");
                String root = index > 0 ? path.substring(0, index) : path;
                if (!paths.contains(root)) {
                    paths.add(root);
                }
            }
        }
        return paths;
    }
}
