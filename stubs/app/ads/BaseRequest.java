package app.ads;

import java.util.Collections;
import java.util.Map;

// Stand-in for Volley's Request as the Mobile Ads SDK bundles it: method, url and error listener,
// with the parse/deliver steps left to the subclass.
public abstract class BaseRequest {
    public final int method;
    public final String url;
    public final ErrorListener errorListener;

    public BaseRequest(int method, String url, ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public Map<String, String> getHeaders() throws RequestException {
        return Collections.emptyMap();
    }

    public byte[] getBody() {
        return null;
    }

    public abstract ParsedResponse parseResponse(RawResponse response);

    public abstract void deliverResponse(Object result);
}
