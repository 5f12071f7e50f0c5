package ads;

import app.ads.LoadedAd;

// Stand-in for the Mobile Ads SDK's ad session: the listener told when its ad loaded.
public final class AdSession {
    public Listener listener;

    public interface Listener {
        void onAdLoaded(LoadedAd ad);
    }
}
