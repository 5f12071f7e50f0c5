package app.ads;

import java.util.Map;

// Stand-in for Volley's NetworkResponse as the Mobile Ads SDK bundles it: status, body and headers.
public final class RawResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public RawResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
