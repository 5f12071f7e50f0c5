package app.ads;

// Stand-in for the first of the two results ChainedFutureCallable pairs.
public final class PrimaryResult {
}
