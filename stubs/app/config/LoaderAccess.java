package app.config;

// Stand-in for the marker type that selects ConfigHolder.ConfigLoader's constructor.
public final class LoaderAccess {
}
