/*
 * Drives the player's overlay bars from a MediaPlayerControl: setAnchorView finds the views,
 * setMediaPlayer supplies the player, and show starts a 500 ms refresh loop plus a delayed hide on
 * a main-thread handler. hide cancels both tasks, and every change of showing is passed to the
 * SystemUiCallback. The seek bar runs on a 0–1000 scale. While the user drags it, refreshes leave
 * the thumb and the played time alone, and releasing it seeks the player.
 */
package com.bridania.inplayer.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.DurationFormatter;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * The player's controls over the video: the top and bottom bars with the play button, the seek
 * bar and the times. Shown, they hide again after a timeout; the system bars follow them through
 * the SystemUiCallback.
 */
public class PlayerControls implements app.player.menu.PlayerControls, SeekBar.OnSeekBarChangeListener {
    /**
     * Milliseconds the controls stay up after show() before hideTask runs.
     */
    public static final int DEFAULT_TIMEOUT = 3000;

    /**
     * Told when the controls, and with them the system bars, show or hide.
     */
    public interface SystemUiCallback {
        void onSystemUiVisibilityChanged(boolean visible);
    }

    public View anchor;
    public View topBar;
    public View bottomBar;
    public ImageView playButton;
    public SeekBar seekBar;
    public TextView playedText;
    public TextView totalText;
    public MediaController.MediaPlayerControl player;
    public SystemUiCallback systemUiCallback;
    public boolean showing;
    public boolean enabled = true;
    /**
     * True from the start to the end of a seek-bar drag; refreshOverlay then skips the seek bar
     * and the played time, so the thumb isn't pulled away from the user's finger.
     */
    public boolean dragging;
    /**
     * While held (a menu is open), the controls do not hide by themselves.
     */
    public boolean held;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideTask = this::hide;
    /**
     * Reposts itself every 500 ms only while showing, so the loop ends on its own once hide clears
     * the flag.
     */
    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            refreshOverlay();
            if (showing) {
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    public void setAnchorView(View anchor) {
        this.anchor = anchor;
        topBar = anchor.findViewById(R.id.top_bar);
        bottomBar = anchor.findViewById(R.id.layout_bottom);
        playButton = anchor.findViewById(R.id.play_pause);
        seekBar = anchor.findViewById(R.id.seek_progress);
        playedText = anchor.findViewById(R.id.time_played);
        totalText = anchor.findViewById(R.id.time_total);
        if (seekBar != null) {
            // Progress is kept per mille of the duration, so the same bar range fits a video of
            // any length.
            seekBar.setMax(1000);
            seekBar.setOnSeekBarChangeListener(this);
        }
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.player = player;
        refreshOverlay();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        if (playButton != null) {
            playButton.setEnabled(enabled);
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    @Override
    public void show(int timeout) {
        // The bars and the callback change only on the step from hidden to shown; every call still
        // restarts the refresh loop and the hide timer.
        if (!showing) {
            showing = true;
            setBarsVisible(true);
            if (systemUiCallback != null) {
                systemUiCallback.onSystemUiVisibilityChanged(true);
            }
        }
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        handler.removeCallbacks(hideTask);
        // A timeout of 0, or the held state, leaves no hide pending, so the controls stay up until
        // hide is called.
        if (timeout > 0 && !held) {
            handler.postDelayed(hideTask, timeout);
        }
    }

    @Override
    public void hide() {
        handler.removeCallbacks(hideTask);
        handler.removeCallbacks(progressTask);
        if (showing) {
            showing = false;
            setBarsVisible(false);
            if (systemUiCallback != null) {
                systemUiCallback.onSystemUiVisibilityChanged(false);
            }
        }
    }

    /**
     * Keeps the controls up while a menu is open (true), or lets them hide again (false).
     */
    public void hold(boolean hold) {
        held = hold;
        // Holding shows the controls with no timeout; releasing shows them again with
        // DEFAULT_TIMEOUT, which re-arms the hide.
        show(hold ? 0 : DEFAULT_TIMEOUT);
    }

    public final void setBarsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (topBar != null) {
            topBar.setVisibility(visibility);
        }
        if (bottomBar != null) {
            bottomBar.setVisibility(visibility);
        }
    }

    @Override
    public void refreshOverlay() {
        if (player == null) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (seekBar != null && !dragging) {
            // Long arithmetic keeps the product in range: at 50 minutes (3,000,000 ms), times
            // 1000, an int result would overflow. An unknown duration (0 or less) shows an empty
            // bar.
            seekBar.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
            // A buffer percentage of 0–100, times 10, fits the 0–1000 scale.
            seekBar.setSecondaryProgress(player.getBufferPercentage() * 10);
        }
        if (playedText != null && !dragging) {
            playedText.setText(DurationFormatter.formatDuration(position));
        }
        if (totalText != null) {
            totalText.setText(duration > 0 ? DurationFormatter.formatDuration(duration) : "--:--");
        }
        if (playButton != null) {
            playButton.setImageResource(player.isPlaying() ? R.drawable.ic_video_pause : R.drawable.ic_video_play);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && player != null) {
            // Previews the time under the thumb without seeking: at progress 250 of a 600000 ms
            // video, the label shows 150000 ms formatted.
            long position = (long) player.getDuration() * progress / 1000;
            if (playedText != null) {
                playedText.setText(DurationFormatter.formatDuration(position));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        dragging = true;
        // show(0) keeps the controls up for the whole drag.
        show(0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        dragging = false;
        if (player != null && player.getDuration() > 0) {
            // The seek happens only on release, and only when the duration is known.
            player.seekTo((int) ((long) player.getDuration() * seekBar.getProgress() / 1000));
        }
        show(DEFAULT_TIMEOUT);
    }
}
