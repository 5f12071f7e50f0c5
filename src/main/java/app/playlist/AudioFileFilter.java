package app.playlist;

import app.util.MediaFileUtils2;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts by file name alone; the directory is ignored.
 */
public class AudioFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return MediaFileUtils2.isAudioFile(name);
    }
}
