package app.ads;

// Stand-in for one buffered offline ping of the Mobile Ads SDK.
public final class OfflinePing {
    public final long timestamp;
    public final Object gwsQueryId;
    public final Object url;
    public final int eventState;

    public OfflinePing(long timestamp, String gwsQueryId, String url, int eventState) {
        this.timestamp = timestamp;
        this.gwsQueryId = gwsQueryId;
        this.url = url;
        this.eventState = eventState;
    }
}
