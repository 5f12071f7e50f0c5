package ads;

// Stand-in for the Mobile Ads SDK's ExoPlayer adapter: the listener its errors go to.
public final class PlayerAdapter {
    public PlayerListener listener;
}
