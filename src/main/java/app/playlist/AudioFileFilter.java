/*
 * Filename filter that accepts names MediaFileUtils.isAudioFile judges audio; the directory
 * argument is ignored.
 */
package app.playlist;


import java.io.File;
import java.io.FilenameFilter;

import app.util.MediaFileUtils;

public class AudioFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return MediaFileUtils.isAudioFile(name);
    }
}
