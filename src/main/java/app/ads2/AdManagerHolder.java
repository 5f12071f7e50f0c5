package app.ads2;

/**
 * Holds the one rewarded video manager that the unlock dialogs share.
 */
public class AdManagerHolder {
    public static AdManagerHolder instance;
    public RewardedVideoManager manager;
}
