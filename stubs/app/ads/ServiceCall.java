package app.ads;

// Stand-in for the Mobile Ads SDK's call made against the remote config service.
public interface ServiceCall {
    void update(RemoteConfigService service);
}
