/*
 * Sends a request with an optional body and headers, and decodes the response bytes as text.
 * parseResponse takes the charset from Content-Type and pairs the string with cache data from the
 * headers. deliverResponse logs the body, reads the future under a lock, and sets it.
 */
package ads.network;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

import app.ads.BaseRequest;
import app.ads.CacheEntry;
import app.ads.CacheHeaders;
import app.ads.ErrorListener;
import app.ads.NetworkLogger;
import app.ads.ParsedResponse;
import app.ads.RawResponse;
import app.ads.SettableResult;

/**
 * A canned request class intended for retrieving the response body at a given URL as a String.
 */
public final class StringRequest extends BaseRequest {
    public final byte[] body;
    public final Map headers;
    public final NetworkLogger logger;
    public final Object lock = new Object();
    /**
     * The future that receives the decoded text. deliverResponse reads it under lock and skips
     * delivery when it is null.
     */
    public FutureResponse callback;

    public StringRequest(int method, String url, final FutureResponse listener, final ErrorListener handler, final byte[] body, final Map headers, final NetworkLogger logger) {
        super(method, url, handler);
        this.body = body;
        this.headers = headers;
        this.logger = logger;
        this.callback = listener;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // A null header map becomes an empty map, so the base request never receives null.
        return headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    @Override
    public final byte[] getBody() {
        return body == null ? null : body;
    }

    @Override
    public final ParsedResponse parseResponse(RawResponse response) {
        String parsed;
        try {
            // Charset from the Content-Type header, ISO-8859-1 if none is given.
            String charset = "ISO-8859-1";
            final Map<String, String> responseHeaders = response.headers;
            if (responseHeaders != null) {
                String contentType = responseHeaders.get("Content-Type");
                if (contentType != null) {
                    // Example: "text/html; charset=UTF-8" splits into "text/html" and "
                    // charset=UTF-8". Index 0, the media type, is skipped, and the trimmed second
                    // part splits into "charset" and "UTF-8", so UTF-8 is used. The name match is
                    // case-sensitive, so "Charset=UTF-8" is ignored.
                    String[] params = contentType.split(";", 0);
                    for (int i = 1; i < params.length; i++) {
                        String[] pair = params[i].trim().split("=", 0);
                        if (pair.length == 2 && pair[0].equals("charset")) {
                            charset = pair[1];
                            break;
                        }
                    }
                }
            }
            parsed = new String(response.data, charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset rather than
            // failing the parse.
            parsed = new String(response.data);
        }

        CacheEntry cache = CacheHeaders.parse(response);

        return new ParsedResponse<>(parsed, cache);
    }

    @Override
    public final void deliverResponse(Object response) {
        String data = (String) response;
        logger.logResponseBody(data);
        SettableResult<String> reply;
        synchronized (lock) {
            reply = callback;
        }
        // With no future set, the text is logged and then dropped.
        if (reply != null) {
            reply.set(data);
        }
    }
}
