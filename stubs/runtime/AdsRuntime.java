package runtime;

import ads.AdsEnvironment;
import ads.network.DeviceUtil;
import app.ads.ClientInfo;

// Stand-in for the Mobile Ads SDK's runtime singleton (the shrunk code reads it as instance and as INSTANCE).
public final class AdsRuntime {
    public static final AdsRuntime instance = new AdsRuntime();
    public static final AdsRuntime INSTANCE = instance;
    public final DeviceUtil deviceUtil = new DeviceUtil();
    public ClientInfo clientInfo;
    public AdsEnvironment environment;
}
