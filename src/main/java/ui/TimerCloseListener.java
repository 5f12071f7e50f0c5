/*
 * Dismisses activity.timerPopup when the view is clicked.
 */
package ui;

import android.view.View;

import com.bridania.xdplayer.activities.MusicPlayActivity;

/**
 * Closes the sleep-timer popup of the music player.
 */
public class TimerCloseListener implements View.OnClickListener {
    public final MusicPlayActivity activity;

    public TimerCloseListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // TimerDismissListener sets timerPopup to null once the popup closes, so a later tap does
        // nothing.
        if (activity.timerPopup != null) {
            activity.timerPopup.dismiss();
        }
    }
}
