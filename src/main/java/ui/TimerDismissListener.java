package ui;

import android.widget.PopupWindow;

import com.bridania.xdplayer.activities.MusicPlayActivity;

/**
 * Drops the music player's reference to its sleep-timer popup once it closes.
 */
public class TimerDismissListener implements PopupWindow.OnDismissListener {
    public final MusicPlayActivity activity;

    public TimerDismissListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.timerPopup = null;
    }
}
