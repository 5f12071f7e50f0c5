package app.ads;

// Stand-in for the success half of a Mobile Ads success/failure callback pair.
public interface SuccessCallback<T> {
    void onValue(Object value);
}
