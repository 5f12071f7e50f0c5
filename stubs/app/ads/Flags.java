package app.ads;

// Stand-in for the Mobile Ads SDK's flag definitions used here.
public final class Flags {
    public static final Flag<Boolean> availableStorageEnabled = new Flag<>("gad:available_storage:enabled", false);
}
