package app.ads;

// Stand-in for the combined result ChainedFutureCallable builds from both futures.
public final class PairResult {
    public final PrimaryResult primary;
    public final Object second;
    public final Object first;

    public PairResult(PrimaryResult primary, Object second, Object first) {
        this.primary = primary;
        this.second = second;
        this.first = first;
    }
}
