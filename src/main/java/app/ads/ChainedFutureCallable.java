/*
 * Blocks on two AsyncResult futures and merges their values into one result object, with kind
 * picking the shape: 0 builds a PairResult, any other value builds a PairInfo.
 */
package app.ads;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class ChainedFutureCallable implements Callable {
    public final int kind;
    public final AsyncResult first;
    public final AsyncResult second;

    public ChainedFutureCallable(AsyncResult pendingFuture, AsyncResult pendingFuture2, int i) {
        this.kind = i;
        if (i != 1) {
            this.first = pendingFuture;
            this.second = pendingFuture2;
            return;
        }
        this.first = pendingFuture;
        this.second = pendingFuture2;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws InterruptedException, ExecutionException {
        switch (this.kind) {
            case 0:
                Future future = this.first;
                Future future2 = this.second;
                // Waits on both futures and passes the SecondaryResult's fields in the order
                // second, then first; get() runs twice on it, and the second call returns the
                // value the first call already got.
                return new PairResult((PrimaryResult) future.get(), ((SecondaryResult) future2.get()).second, ((SecondaryResult) future2.get()).first);
            default:
                Future future3 = this.first;
                Future future4 = this.second;
                // Both futures must yield Strings, and the trailing 1 is fixed.
                return new PairInfo((String) future3.get(), (String) future4.get(), 1);
        }
    }
}
