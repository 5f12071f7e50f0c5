package com.bridania.xdplayer.content;

import android.os.Handler;

import app.playlist.MediaDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The media lists' shared worker thread and main-thread handler (the splash screen publishes
 * its handler here to receive the scanned folders, message 294), and the ordering of names and
 * media files.
 */
public class AppExecutors {
    public static Handler handler;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Folders that received a private (locked) file renamed in place; null until the first one.
     */
    public static Set<String> lockedDirs;

    /**
     * Orders names as people read them: case is ignored and runs of digits compare by value, so
     * "clip 2" comes before "clip 10". null sorts first.
     */
    public static int compareNames(String first, String second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        int i = 0;
        int j = 0;
        while (i < first.length() && j < second.length()) {
            char a = first.charAt(i);
            char b = second.charAt(j);
            if (Character.isDigit(a) && Character.isDigit(b)) {
                int endA = i;
                while (endA < first.length() && Character.isDigit(first.charAt(endA))) {
                    endA++;
                }
                int endB = j;
                while (endB < second.length() && Character.isDigit(second.charAt(endB))) {
                    endB++;
                }
                String numberA = first.substring(i, endA).replaceFirst("^0+(?=.)", "");
                String numberB = second.substring(j, endB).replaceFirst("^0+(?=.)", "");
                if (numberA.length() != numberB.length()) {
                    return numberA.length() - numberB.length();
                }
                int result = numberA.compareTo(numberB);
                if (result != 0) {
                    return result;
                }
                i = endA;
                j = endB;
            } else {
                int result = Character.compare(Character.toLowerCase(a), Character.toLowerCase(b));
                if (result != 0) {
                    return result;
                }
                i++;
                j++;
            }
        }
        return (first.length() - i) - (second.length() - j);
    }

    /**
     * Sorts media files in place by the sort option: 0 name, 1 date, 2 size, 3 length (the order
     * of AppConstants.SORT_OPTION_IDS); equal entries keep name order.
     */
    public static void sortMediaFiles(List<MediaFileInfo> files, final int sortMode, final boolean ascending) {
        if (files == null || files.size() < 2) {
            return;
        }
        Collections.sort(files, new Comparator<MediaFileInfo>() {
            @Override
            public int compare(MediaFileInfo first, MediaFileInfo second) {
                int result;
                switch (sortMode) {
                    case 1:
                        result = Long.compare(first.lastModified, second.lastModified);
                        break;
                    case 2:
                        result = Long.compare(first.size, second.size);
                        break;
                    case 3:
                        result = Long.compare(first.position, second.position);
                        break;
                    default:
                        result = 0;
                        break;
                }
                if (result == 0) {
                    result = compareNames(first.displayName, second.displayName);
                }
                return ascending ? result : -result;
            }
        });
    }

    /**
     * Keeps the audio list in memory (MediaDatabase.mediaFiles), so the next scan starts from it:
     * append adds the entries, otherwise they replace what was kept.
     */
    public static synchronized void saveMediaList(List<MediaFileInfo> list, boolean append) {
        ArrayList<MediaFileInfo> kept = new ArrayList<>();
        if (append && MediaDatabase.mediaFiles != null) {
            kept.addAll(MediaDatabase.mediaFiles);
        }
        if (list != null) {
            kept.addAll(list);
        }
        MediaDatabase.mediaFiles = kept;
    }

    /**
     * The paths of the scanned video folders, or null before the first scan.
     */
    public static List<String> getFolderList() {
        List<MediaFolder> folders = ScanState.folders;
        if (folders == null) {
            return null;
        }
        ArrayList<String> paths = new ArrayList<>(folders.size());
        for (MediaFolder folder : folders) {
            if (folder != null && folder.path != null) {
                paths.add(folder.path);
            }
        }
        return paths;
    }
}
