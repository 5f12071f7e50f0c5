package app.ads;

// Stand-in for Volley's Response: a parsed result with the cache entry to store for it.
public final class ParsedResponse<T> {
    public final T result;
    public final CacheEntry cacheEntry;

    public ParsedResponse(T result, CacheEntry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
    }
}
