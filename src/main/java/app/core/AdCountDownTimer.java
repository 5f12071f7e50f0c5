package app.core;

import android.os.CountDownTimer;

import events.PlaybackTickEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The sleep timer's countdown: posts the time left each tick, and a finished event at the end,
 * when the timer state is cleared.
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
        EventBus.getDefault().post(new PlaybackTickEvent(0, true));
    }
}
