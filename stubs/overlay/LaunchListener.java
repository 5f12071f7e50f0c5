package overlay;

// Stand-in for the Mobile Ads SDK's listener told when an intent was launched.
public interface LaunchListener {
    void onLaunched();
}
