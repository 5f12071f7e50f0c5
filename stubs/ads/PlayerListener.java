package ads;

// Stand-in for the Mobile Ads video player's listener.
public interface PlayerListener {
}
