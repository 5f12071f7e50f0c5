package app.ads;

// Stand-in for the Mobile Ads video player's size listener.
public interface VideoSizeListener {
    void onVideoSizeChanged(int width, int height, int rotation, float pixelRatio);
}
