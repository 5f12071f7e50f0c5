/*
 * Accepts every file name except those starting with a dot.
 */
package app.playlist;

import java.io.File;
import java.io.FilenameFilter;

public class VisibleFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return !name.startsWith(".");
    }
}
