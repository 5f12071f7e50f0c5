package app.ads;

// Stand-in for the Mobile Ads SDK's (Dagger) provider of one value.
public interface ValueProvider<T> {
    T get();
}
