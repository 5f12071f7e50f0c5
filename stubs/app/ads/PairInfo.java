package app.ads;

// Stand-in for the pair of strings ChainedFutureCallable's other kind builds.
public final class PairInfo {
    public final String first;
    public final String second;
    public final int kind;

    public PairInfo(String first, String second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }
}
