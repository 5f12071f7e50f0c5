package app.ads;

import java.util.Map;

// Stand-in for Volley's Cache.Entry: a cached body with its validators and lifetimes (ms since epoch).
public final class CacheEntry {
    public byte[] data;
    public String etag;
    public long serverDate;
    public long ttl;
    public long softTtl;
    public Map<String, String> responseHeaders;
}
