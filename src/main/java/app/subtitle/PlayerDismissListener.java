/*
 * Popup dismiss handler that resumes playback when the popup closes, as long as resumeOnDismiss
 * was set and the activity is not finishing.
 */
package app.subtitle;

import android.app.Activity;
import android.widget.PopupWindow;

import app.player.menu.PlayerControl;
import com.bridania.inplayer.widget.VideoPlayerFragment;

public class PlayerDismissListener implements PopupWindow.OnDismissListener {
    public final Activity activity;
    public final boolean resumeOnDismiss;
    public final PlayerControl player;

    public PlayerDismissListener(Activity activity, boolean resumeOnDismiss, PlayerControl player) {
        this.activity = activity;
        this.resumeOnDismiss = resumeOnDismiss;
        this.player = player;
    }

    @Override
    public final void onDismiss() {
        // The isFinishing check keeps playback from being resumed while the activity is shutting
        // down.
        if (!activity.isFinishing() && resumeOnDismiss)
            ((VideoPlayerFragment) player).resumePlayback(0);
    }
}
