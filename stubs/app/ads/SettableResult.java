package app.ads;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ads.FailureAwareFuture;

// Stand-in for the Mobile Ads SDK's settable future (Guava's SettableFuture): completed once by set,
// setException or cancel; its listeners run then.
public class SettableResult<T> implements AsyncResult<T>, FailureAwareFuture {
    private static final Object NULL = new Object();
    public final ExecutionList listeners = new ExecutionList();
    private Object value;
    private Throwable failure;
    private boolean cancelled;

    private boolean complete(Object v, Throwable t, boolean cancel) {
        synchronized (this) {
            if (isDone()) {
                return false;
            }
            value = v;
            failure = t;
            cancelled = cancel;
            notifyAll();
        }
        listeners.execute();
        return true;
    }

    public boolean set(T v) {
        return complete(v == null ? NULL : v, null, false);
    }

    /**
     * A null throwable is not rejected here, unlike Guava's SettableFuture, which throws
     * NullPointerException.
     */
    public boolean setException(Throwable t) {
        return complete(null, t, false);
    }

    /**
     * mayInterruptIfRunning is ignored here; Guava records it for wasInterrupted.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(null, new CancellationException("Task was cancelled."), true);
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return value != null || failure != null;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        listeners.add(listener, executor);
    }

    @Override
    public synchronized Throwable getFailure() {
        return cancelled ? null : failure;
    }

    @Override
    public synchronized T get() throws InterruptedException, ExecutionException {
        while (!isDone()) {
            wait();
        }
        return result();
    }

    @Override
    public synchronized T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (!isDone()) {
            long left = end - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return result();
    }

    @SuppressWarnings("unchecked")
    private T result() throws ExecutionException {
        if (cancelled) {
            throw (CancellationException) failure;
        }
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return value == NULL ? null : (T) value;
    }
}
