package app.core;

import android.os.CountDownTimer;

import com.bridania.xdplayer.service.PlaybackManager;

import events.PlaybackTickEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The sleep timer's countdown: posts the time left each tick, and a finished event at the end,
 * when the timer state is cleared and music playback is stopped.
 */
public class AdCountDownTimer extends CountDownTimer {
    public final AppContextWrapper owner;

    public AdCountDownTimer(AppContextWrapper owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        EventBus.getDefault().post(new PlaybackTickEvent(millisUntilFinished, false));
    }

    @Override
    public void onFinish() {
        if (owner.adCountdownTimer == this) {
            owner.adCountdownTimer = null;
        }
        owner.countdownActive = false;
        owner.stopAtEnd = false;
        // Music plays on without any screen open, so the timer itself stops it.
        if (PlaybackManager.getInstance().hasPlayer()) {
            PlaybackManager.getInstance().stop(owner, true);
        }
        EventBus.getDefault().post(new PlaybackTickEvent(0, true));
    }
}
