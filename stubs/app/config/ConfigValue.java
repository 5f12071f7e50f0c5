package app.config;

// Stand-in for the response message of the config RPC that ConfigHolder.loader describes.
public final class ConfigValue {
}
