package app.ads;

// Stand-in for the Mobile Ads SDK's ad response handed to an ad web view.
public final class AdResponse {
}
