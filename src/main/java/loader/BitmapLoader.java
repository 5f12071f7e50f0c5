package loader;

/**
 * Told when a bitmap requested for a key has been loaded, or has failed to load.
 */
public interface BitmapLoader<K, V> {
    void onBitmapLoadingComplete(K key, V result);

    void onBitmapLoadingFailed();
}
