package app.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import app.core.AppContextWrapper;

import java.util.Locale;
import java.util.Set;

/**
 * Checks on media paths: hidden (a name starting with '.') or excluded by the user (a folder in
 * the scan list's "blackList"), and the length of a media file.
 */
public class MediaPathUtils {

    /**
     * True when any name along the path starts with '.'.
     */
    public static boolean isHidden(String path) {
        if (path == null) {
            return false;
        }
        for (String name : path.split("/")) {
            if (name.startsWith(".")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the path or one of its folders is in the video scan list's "blackList" (stored
     * lower-cased by ScanListFragment).
     */
    public static boolean isExcludedPath(String path) {
        if (path == null) {
            return false;
        }
        Set<String> excluded = AppContextWrapper.appContext.getSharedPreferences("scanList", Context.MODE_PRIVATE)
                .getStringSet("blackList", null);
        if (excluded == null || excluded.isEmpty()) {
            return false;
        }
        String current = path.toLowerCase(Locale.ENGLISH);
        while (!TextUtils.isEmpty(current)) {
            if (excluded.contains(current)) {
                return true;
            }
            int slash = current.lastIndexOf('/');
            if (slash <= 0) {
                break;
            }
            current = current.substring(0, slash);
        }
        return false;
    }

    /**
     * The media file's length in ms, or 0 when it can't be read.
     */
    public static long getDurationFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
