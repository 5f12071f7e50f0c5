package ads.network;

import app.ads.SettableResult;
import options.ConnectionOptions;

/**
 * Result of a network request, set once the response arrives.
 */
public final class FutureResponse<T> extends SettableResult<T> {

    /**
     * Callers in this package pass null here.
     */
    public FutureResponse(final ConnectionOptions options) {

    }

}
