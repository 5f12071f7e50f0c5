package events;

/**
 * Posted when a track fails to play; trackName is the path of that track.
 */
public class PlaybackErrorEvent {
    public final String trackName;

    public PlaybackErrorEvent(String trackName) {
        this.trackName = trackName;
    }
}
