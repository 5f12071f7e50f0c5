package app.ads;

// Stand-in for the Mobile Ads video player's audio-focus listener.
public interface FocusChangeListener {
    void onFocusStateChanged();
}
