/*
 * Fetches a URL with a GET and hands the raw response, meaning status, headers and body bytes, to
 * a settable result. The constructor logs the request. parseResponse pairs the response with cache
 * data read from its headers. When logging is enabled, deliverResponse logs the status, any
 * non-2xx error and the body before it sets the listener.
 */
package ads.network;

import java.util.Map;

import app.ads.BaseRequest;
import app.ads.BodyEvent;
import app.ads.CacheEntry;
import app.ads.CacheHeaders;
import app.ads.ErrorEvent;
import app.ads.NetworkLogger;
import app.ads.ParsedResponse;
import app.ads.RawResponse;
import app.ads.SettableResult;
import callbacks.ErrorForwarder;
import events.RequestEvent;
import status.ResponseEvent;

/**
 * A canned request class intended for retrieving the response body at a given URL as a batch of
 * response headers and byte array payload.
 */
public final class ByteArrayRequest extends BaseRequest {
    public final SettableResult<RawResponse> listener;
    public final NetworkLogger logger;

    public ByteArrayRequest(String url, final SettableResult<RawResponse> listener) {
        // Method 0 goes to the base request, and errors are routed through an ErrorForwarder built
        // around the same listener that receives successful responses.
        super(0, url, new ErrorForwarder(listener));
        this.listener = listener;
        this.logger = new NetworkLogger(null);
        if (NetworkLogger.isEnabled()) {
            this.logger.log("onNetworkRequest", new RequestEvent(url, "GET", null, null));
        }
    }

    @Override
    public final ParsedResponse<RawResponse> parseResponse(RawResponse response) {
        CacheEntry cache = CacheHeaders.parse(response);
        return new ParsedResponse<>(response, cache);
    }

    @Override
    public final void deliverResponse(Object result) {
        RawResponse response = (RawResponse) result;
        NetworkLogger logger = this.logger;
        Map<String, String> headers = response.headers;
        final int statusCode = response.statusCode;
        if (NetworkLogger.isEnabled()) {
            logger.log("onNetworkResponse", new ResponseEvent(statusCode, headers));
            // Any status outside 200 to 299, such as 404 or 304, is also logged as a request
            // error, but the response is still delivered to the listener below.
            if (statusCode < 200 || statusCode >= 300) {
                logger.log("onNetworkRequestError", new ErrorEvent(null, 2));
            }
        }
        final byte[] data = response.data;
        if (NetworkLogger.isEnabled()) {
            // A response without a body skips the body log but is still delivered.
            if (data != null) {
                logger.log("onNetworkResponseBody", new BodyEvent(data, 0, null));
            }
        }
        listener.set(response);
    }
}
