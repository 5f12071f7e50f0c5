package ads;

// Stand-in for a Mobile Ads SDK player or media source that must be released.
public interface ReleasablePlayer {
    void release();
}
