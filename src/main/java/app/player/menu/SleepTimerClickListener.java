/*
 * Handles a pick in the sleep timer list: position 0 cancels the timer, positions 1 to 4 schedule
 * fixed delays, and position 5 schedules a stop at the end of the video; any other position does
 * nothing.
 */
package app.player.menu;

import android.view.View;
import android.widget.AdapterView;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import app.core.AppContextWrapper;

public class SleepTimerClickListener
implements AdapterView.OnItemClickListener {
    public final VideoPlayerFragment fragment;

    public SleepTimerClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        if (this.fragment.released) return;
        // Cancelling clears the countdown state and the stop-at-end flag on the shared app
        // context, closes the popup if present, and swaps the countdown label (GONE) for the timer
        // button (VISIBLE).
        if (index == 0) {
            AppContextWrapper.instance.cancelCountdown();
            AppContextWrapper.instance.countdownActive = false;
            if (this.fragment.sleepTimerPopup != null) {
                this.fragment.sleepTimerPopup.dismiss();
            }
            AppContextWrapper.instance.stopAtEnd = false;
            this.fragment.timerLabel.setVisibility(8);
            this.fragment.timerButton.setVisibility(0);
            return;
        }
        // 15, 30, 45 and 60 minutes
        if (index == 1) {
            this.fragment.scheduleSleep(900000L, false);
            return;
        }
        if (index == 2) {
            this.fragment.scheduleSleep(1800000L, false);
            return;
        }
        if (index == 3) {
            this.fragment.scheduleSleep(2700000L, false);
            return;
        }
        if (index == 4) {
            this.fragment.scheduleSleep(3600000L, false);
            return;
        }
        if (index != 5) return;
        // until the end of the video
        AppContextWrapper.instance.stopAtEnd = true;
        // The delay is the remaining play time, e.g. a duration of 600000 and a position of 150000
        // schedule 450000 ms; stopAtEnd is set first, and true is passed here, unlike the fixed
        // delays.
        this.fragment.scheduleSleep(this.fragment.getDuration() - this.fragment.getCurrentPosition(), true);
    }
}
