package app.events;

import java.util.concurrent.CopyOnWriteArrayList;

import androidx.media2.exoplayer.external.Player;

// Stand-in for ExoPlayer's invokeAll: runs one listener action on every registered listener, in order.
public final class ListenerNotifier {
    public static void dispatch(CopyOnWriteArrayList<Player.EventListener> listeners, PlaybackManager.Action action) {
        for (Player.EventListener listener : listeners) {
            action.apply(listener);
        }
    }
}
