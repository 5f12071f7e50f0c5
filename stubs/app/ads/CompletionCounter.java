package app.ads;

import java.util.concurrent.atomic.AtomicInteger;

// Stand-in for the callback that counts completions of a tagged DispatchTask's result in its counter.
public final class CompletionCounter implements ResultCallback {
    public final DispatchTask<?> owner;

    public CompletionCounter(DispatchTask<?> owner) {
        this.owner = owner;
    }

    @Override
    public void consume(Object value) {
        ((AtomicInteger) owner.secondary).incrementAndGet();
    }

    @Override
    public void onFailure(Throwable error) {
        ((AtomicInteger) owner.secondary).incrementAndGet();
    }
}
