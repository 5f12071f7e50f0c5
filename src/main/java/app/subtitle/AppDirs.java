package app.subtitle;

import java.io.File;

import app.core.AppContextWrapper;

public class AppDirs {
    /**
     * Where downloaded subtitles go when they can't be saved beside their video.
     */
    public static String subtitleDirectory() {
        File base = AppContextWrapper.application.getExternalFilesDir(null);
        if (base == null) {
            base = AppContextWrapper.application.getFilesDir();
        }
        return new File(base, "Subtitles").getPath();
    }
}
