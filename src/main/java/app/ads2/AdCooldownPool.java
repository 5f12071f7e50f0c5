package app.ads2;

import android.os.SystemClock;

/**
 * The interstitial ad pools: the regular one and the "pro" one the start screen listens to. No ad
 * service is reached here, so a pool never holds an ad; it keeps the cooldown that spaces the
 * interstitials out, which a rewarded unlock starts.
 */
public class AdCooldownPool {
    public static final long COOLDOWN_MILLIS = 60000L;
    public static AdCooldownPool instance;
    public static AdCooldownPool proInstance;
    public AdListener<ActivityHolder> listener;
    public long cooldownUntil;

    public static AdCooldownPool getInstance() {
        if (instance == null) {
            instance = new AdCooldownPool();
        }
        return instance;
    }

    public static AdCooldownPool getProInstance() {
        if (proInstance == null) {
            proInstance = new AdCooldownPool();
        }
        return proInstance;
    }

    public static void applyCooldown() {
        getInstance().cooldownUntil = SystemClock.elapsedRealtime() + COOLDOWN_MILLIS;
    }

    public void reset() {
        cooldownUntil = 0;
    }
}
