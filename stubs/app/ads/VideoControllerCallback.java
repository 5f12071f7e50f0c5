package app.ads;

// Stand-in for the Mobile Ads video controller's binder callback.
public interface VideoControllerCallback {
}
