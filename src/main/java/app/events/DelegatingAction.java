/*
 * Wraps one PlaybackParameters value so that applying the action reports it to a player event
 * listener through onPlaybackParametersChanged. The variant given at construction is stored, and
 * apply switches on it, but both the stored target and the listener call are the same for every
 * variant. Both fields are final.
 */
package app.events;

import androidx.media2.exoplayer.external.PlaybackParameters;
import androidx.media2.exoplayer.external.Player;

public final class DelegatingAction implements PlaybackManager.Action {
    public final int variant;
    /**
     * Holds exactly the parameters passed to the constructor, whichever branch assigned them.
     */
    public final PlaybackParameters target;

    /**
     * Variant is stored, but every value leads to the same onPlaybackParametersChanged call with the same target.
     */
    public DelegatingAction(PlaybackParameters storageDirs, int variant) {
        this.variant = variant;
        if (variant != 1) {
            this.target = storageDirs;
        } else {
            this.target = storageDirs;
        }
    }

    @Override
    public final void apply(Player.EventListener writer) {
        switch (variant) {
            case 0:
                writer.onPlaybackParametersChanged(this.target);
                return;
            default:
                writer.onPlaybackParametersChanged(this.target);
                return;
        }
    }
}
