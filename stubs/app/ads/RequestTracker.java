package app.ads;

// Stand-in for the Mobile Ads SDK's tracker of requests in flight.
public final class RequestTracker {
    public int inFlight;

    public static void complete(RequestTracker tracker) {
        synchronized (tracker) {
            tracker.inFlight--;
        }
    }
}
