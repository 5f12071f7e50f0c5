package ads.network;

// Stand-in for the Mobile Ads SDK's lowest platform layer (older API levels) below Api14Platform.
public class BasePlatform extends PlatformBridge {
    public BasePlatform() {
        super(null);
    }
}
