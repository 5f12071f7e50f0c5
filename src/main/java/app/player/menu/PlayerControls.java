/*
 * Interface for an on-screen controls overlay tied to an anchor view and a
 * MediaController.MediaPlayerControl, with show-with-timeout, hide and refresh.
 */
package app.player.menu;

import android.view.View;
import android.widget.MediaController;

public interface PlayerControls {
    void hide();

    boolean isShowing();

    void refreshOverlay();

    void setAnchorView(View anchor);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);
}
