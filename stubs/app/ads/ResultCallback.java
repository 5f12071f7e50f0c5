package app.ads;

// Stand-in for Guava's FutureCallback as the Mobile Ads SDK names it: a value or a failure.
public interface ResultCallback {
    void consume(Object value);

    void onFailure(Throwable error);
}
