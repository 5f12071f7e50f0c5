package ads;

// Stand-in for Guava's InternalFutureFailureAccess: a future that can hand out its failure without throwing.
public interface FailureAwareFuture {
    Throwable getFailure();
}
