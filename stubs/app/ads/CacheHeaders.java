/*
 * Turns response headers into a cache entry, or null when Cache-Control says no-cache or no-store.
 */
package app.ads;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

// Stand-in for Volley's HttpHeaderParser.parseCacheHeaders: a cache entry from Date, Cache-Control,
// Expires and ETag; null when the response must not be cached.
public final class CacheHeaders {
    public static CacheEntry parse(RawResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = date(headers, "Date");
        long expires = date(headers, "Expires");
        long maxAge = -1;
        String cacheControl = headers == null ? null : headers.get("Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        long ttl = 0;
        if (maxAge >= 0) {
            ttl = now + maxAge * 1000;
        } else if (serverDate > 0 && expires >= serverDate) {
            ttl = now + (expires - serverDate);
        }
        CacheEntry entry = new CacheEntry();
        entry.data = response.data;
        entry.etag = headers == null ? null : headers.get("ETag");
        // Unlike Volley, which adds stale-while-revalidate to the hard lifetime, this stub ignores
        // it and keeps both equal.
        entry.softTtl = ttl;
        entry.ttl = ttl;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        return entry;
    }

    private static long date(Map<String, String> headers, String name) {
        String value = headers == null ? null : headers.get(name);
        if (value == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
