package app.config;

// Stand-in for the request message of the config RPC that ConfigHolder.loader describes.
public final class ConfigKey {
}
