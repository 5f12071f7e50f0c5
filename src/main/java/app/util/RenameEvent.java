package app.util;

/**
 * Posted after a file or folder was renamed.
 */
public class RenameEvent {
    public final String oldPath;
    public final String newPath;
    public final boolean isFolder;

    public RenameEvent(String oldPath, String newPath, boolean isFolder) {
        this.oldPath = oldPath;
        this.newPath = newPath;
        this.isFolder = isFolder;
    }
}
