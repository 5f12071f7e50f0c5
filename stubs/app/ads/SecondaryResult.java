package app.ads;

// Stand-in for the second result ChainedFutureCallable pairs: two values handed on as they are.
public final class SecondaryResult {
    public final Object first;
    public final Object second;

    public SecondaryResult(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
