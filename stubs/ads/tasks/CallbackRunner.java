package ads.tasks;

import java.util.concurrent.ExecutionException;

import app.ads.ResultCallback;
import app.ads.SettableResult;

// Stand-in for Guava's Futures.CallbackListener: once the result is done, hands its value or failure to the callback.
public final class CallbackRunner implements Runnable {
    public final SettableResult<?> result;
    public final ResultCallback callback;

    public CallbackRunner(SettableResult<?> result, ResultCallback callback) {
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object value;
        try {
            value = result.get();
        } catch (ExecutionException e) {
            callback.onFailure(e.getCause());
            return;
        } catch (RuntimeException | Error | InterruptedException e) {
            callback.onFailure(e);
            return;
        }
        callback.consume(value);
    }
}
