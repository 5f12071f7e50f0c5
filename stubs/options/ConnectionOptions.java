package options;

// Stand-in for the Mobile Ads SDK's request options a network result may carry (callers pass null).
public final class ConnectionOptions {
}
