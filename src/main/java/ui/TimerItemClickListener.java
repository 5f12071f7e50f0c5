/*
 * Maps a tapped row to a startTimer call on the activity. Row 0 instead clears the app-wide
 * countdown state, hides the countdown label and closes the popup. Positions above 5 do nothing.
 */
package ui;

import android.view.View;
import android.widget.AdapterView;

import com.bridania.xdplayer.activities.MusicPlayActivity;
import com.bridania.xdplayer.service.PlaybackManager;

import app.core.AppContextWrapper;

/**
 * The music player's sleep-timer list: 0 turns the timer off, 1 to 4 stop playback after 15, 30,
 * 45 or 60 minutes, and 5 stops it after the current track.
 */
public class TimerItemClickListener implements AdapterView.OnItemClickListener {
    public final MusicPlayActivity activity;

    public TimerItemClickListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            AppContextWrapper.instance.cancelCountdown();
            AppContextWrapper.instance.countdownActive = false;
            AppContextWrapper.instance.stopAtEnd = false;
            activity.timerCountText.setVisibility(View.GONE);
            if (activity.timerPopup != null) {
                activity.timerPopup.dismiss();
            }
        } else if (position <= 4) {
            // Rows 1 to 4 are multiples of 15 minutes in ms, so row 2 gives 2 × 15 × 60000 =
            // 1,800,000. The L suffix keeps the arithmetic in long.
            activity.startTimer(position * 15 * 60000L, false);
        } else if (position == 5) {
            PlaybackManager pm = PlaybackManager.getInstance();
            // The time left in the track. With no player it is 0, and a negative value is clamped
            // to 0.
            long remaining = pm.player == null ? 0 : pm.player.getDuration() - pm.player.getCurrentPosition();
            activity.startTimer(Math.max(remaining, 0), true);
        }
    }
}
