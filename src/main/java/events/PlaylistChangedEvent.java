package events;

/**
 * Posted when the items of a playlist change; playListId is -1 when no single playlist is meant.
 */
public class PlaylistChangedEvent {
    public long playListId = -1;

    public PlaylistChangedEvent() {
    }

    public PlaylistChangedEvent(long playListId) {
        this.playListId = playListId;
    }
}
