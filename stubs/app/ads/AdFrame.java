package app.ads;

// Stand-in for the Mobile Ads SDK's ad frame an event is reported for.
public final class AdFrame {
}
