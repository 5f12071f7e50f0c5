package app.subtitle;

import java.io.File;

public class FileUtils {

    /**
     * Told about file work done for the subtitle controller.
     */
    public interface Listener {
    }

    /**
     * The path itself when no file stands there, else the first free "name (n).ext" beside it.
     */
    public static String uniquePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return path;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; ; n++) {
            File candidate = new File(file.getParentFile(), base + " (" + n + ")" + ext);
            if (!candidate.exists()) {
                return candidate.getPath();
            }
        }
    }
}
