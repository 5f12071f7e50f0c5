package app.event;

import java.util.List;

/**
 * Posted after audio files were deleted: path is the one deleted file, files all of them.
 */
public class MusicDeleteEvent {
    public String path;
    public List<String> files;

    public MusicDeleteEvent(String path, List<String> files) {
        this.path = path;
        this.files = files;
    }
}
