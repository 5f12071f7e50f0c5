package app.ads;

// Stand-in for the Mobile Ads SDK's loader state: the listener told of loaded ads.
public final class AdLoaderState {
    public Listener listener;

    public interface Listener {
        void onLoaded(LoadedAd ad);
    }
}
