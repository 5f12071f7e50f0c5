package app.ads;

// Stand-in for the result of one Mobile Ads load.
public final class AdLoadResult {
}
