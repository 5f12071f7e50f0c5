package ads;

// Stand-in for Guava's FutureCallback as this part of the Mobile Ads SDK names it.
public interface ResultCallback {
    void onSuccess(Object value);

    void onFailure(Throwable error);
}
