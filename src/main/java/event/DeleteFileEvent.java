package event;

/**
 * Posted after a video file was deleted.
 */
public class DeleteFileEvent {
    public String path;
}
