package app.ads2;

/**
 * Ends a rewarded video load that got no answer in time: its manager then counts as expired, so
 * the next unlock request starts a new load.
 */
public class AdTimeoutTask implements Runnable {
    public final RewardedVideoManager manager;

    public AdTimeoutTask(RewardedVideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.timedOut = true;
    }
}
