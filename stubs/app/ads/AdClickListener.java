package app.ads;

// Stand-in for the Mobile Ads SDK's ad-click listener.
public interface AdClickListener {
}
