/*
 * A single shared, stateless action that calls onPositionDiscontinuity with 1 on each listener it
 * is applied to.
 */
package app.events;

import androidx.media2.exoplayer.external.Player;

public final class DefaultAction implements PlaybackManager.Action {
    public static final PlaybackManager.Action INSTANCE = new DefaultAction();

    @Override
    public void apply(Player.EventListener writer) {
        writer.onPositionDiscontinuity(1);
    }
}
