package events;

import java.util.Map;

// Stand-in for the logged "request sent" event.
public final class RequestEvent {
    public final String url;
    public final String method;
    public final Map<String, String> headers;
    public final byte[] body;

    public RequestEvent(String url, String method, Map<String, String> headers, byte[] body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public String toString() {
        return method + " " + url + " headers=" + headers + " body=" + (body == null ? 0 : body.length) + "B";
    }
}
