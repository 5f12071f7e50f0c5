package app.ads;

// Stand-in for the Mobile Ads SDK's ad-event listener.
public interface AdEventListener {
}
