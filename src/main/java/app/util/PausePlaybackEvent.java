package app.util;

/**
 * Posted when files the players may be playing change (deleted, hidden, locked, or changed in the
 * media library: fromMediaChange); a player that shows one of them pauses.
 */
public class PausePlaybackEvent {
    public final boolean fromMediaChange;

    public PausePlaybackEvent() {
        this(false);
    }

    public PausePlaybackEvent(boolean fromMediaChange) {
        this.fromMediaChange = fromMediaChange;
    }
}
