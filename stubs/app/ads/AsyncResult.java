package app.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

// Stand-in for Guava's ListenableFuture as the Mobile Ads SDK uses it: a future that runs listeners when done.
public interface AsyncResult<V> extends Future<V> {
    void addListener(Runnable listener, Executor executor);
}
