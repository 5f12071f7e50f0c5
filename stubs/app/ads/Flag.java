package app.ads;

// Stand-in for one Mobile Ads SDK flag: its key and default value.
public final class Flag<T> {
    public final String key;
    public final T defaultValue;

    public Flag(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
