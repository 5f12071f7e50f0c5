package config;

// Stand-in for the Mobile Ads SDK's platform-layer configuration (PlatformBridge ignores it).
public final class PlatformConfig {
}
