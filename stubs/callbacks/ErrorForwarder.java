package callbacks;

import app.ads.ErrorListener;
import app.ads.SettableResult;

// Stand-in for the Mobile Ads SDK's error listener that fails the request's result with the error.
public final class ErrorForwarder implements ErrorListener {
    public final SettableResult<?> result;

    public ErrorForwarder(SettableResult<?> result) {
        this.result = result;
    }

    @Override
    public void onErrorResponse(Exception error) {
        result.setException(error);
    }
}
