package status;

import java.util.Map;

// Stand-in for the logged "response received" event.
public final class ResponseEvent {
    public final int statusCode;
    public final Map<String, String> headers;

    public ResponseEvent(int statusCode, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.headers = headers;
    }

    @Override
    public String toString() {
        return statusCode + " headers=" + headers;
    }
}
