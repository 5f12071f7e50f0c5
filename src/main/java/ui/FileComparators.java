/*
 * Orders files by their names alone through AppExecutors.compareNames, ignoring the folders they
 * sit in. BY_NAME is a single shared comparator that holds no state.
 */
package ui;

import com.bridania.xdplayer.content.AppExecutors;

import java.io.File;
import java.util.Comparator;

/**
 * File orderings for folder listings.
 */
public final class FileComparators {
    public static final Comparator<File> BY_NAME = new Comparator<File>() {
        @Override
        public int compare(File first, File second) {
            return AppExecutors.compareNames(first.getName(), second.getName());
        }
    };

    private FileComparators() {
    }
}
