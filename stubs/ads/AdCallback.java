package ads;

// Stand-in for the Mobile Ads SDK's success/failure callback of a cache-hit notification.
public interface AdCallback {
    void onSuccess(Object value);

    void onFailure(Throwable error);
}
