package app.ads;

// Stand-in for the Mobile Ads SDK's failed event: where it came from and what it carried.
public final class PendingFailure {
    public final Object source;
    public final Object payload;

    public PendingFailure(Object source, Object payload) {
        this.source = source;
        this.payload = payload;
    }
}
