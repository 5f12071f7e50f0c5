package async;

import java.util.concurrent.Future;

// Stand-in for Guava's ListenableFuture as androidx.work uses it.
public interface ResultFuture<V> extends Future<V> {
}
