package app.ads;

// Stand-in for an ad the Mobile Ads SDK loaded.
public final class LoadedAd {
}
