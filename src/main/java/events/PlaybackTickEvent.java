package events;

/**
 * A tick of the sleep timer: the time left, or finished when it ran out.
 */
public class PlaybackTickEvent {
    public final long remainingMillis;
    public final boolean finished;

    public PlaybackTickEvent(long remainingMillis, boolean finished) {
        this.remainingMillis = remainingMillis;
        this.finished = finished;
    }
}
