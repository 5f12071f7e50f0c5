package app.events;

import androidx.media2.exoplayer.external.Player;

// Stand-in for ExoPlayer's BasePlayer listener plumbing as the app's shrunk player names it (the served
// media2 player keeps BasePlayer.ListenerInvocation protected): an Action is one call made on every
// Player.EventListener.
public final class PlaybackManager {
    public interface Action {
        void apply(Player.EventListener listener);
    }
}
