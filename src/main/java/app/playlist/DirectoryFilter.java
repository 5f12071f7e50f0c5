/*
 * Accepts only directories, and skips those whose name starts with a dot unless hidden ones are
 * included.
 */
package app.playlist;

import java.io.File;
import java.io.FileFilter;

public class DirectoryFilter implements FileFilter {
    public final boolean includeHidden;

    public DirectoryFilter(boolean z) {
        this.includeHidden = z;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() && (this.includeHidden || !file.getName().startsWith("."));
    }
}
