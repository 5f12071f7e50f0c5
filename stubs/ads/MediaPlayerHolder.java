package ads;

// Stand-in for the Mobile Ads SDK's holder of its media player.
public final class MediaPlayerHolder {
    public ReleasablePlayer player;
}
