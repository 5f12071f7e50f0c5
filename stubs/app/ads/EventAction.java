package app.ads;

// Stand-in for the Mobile Ads SDK's listener action: one call made on a listener.
public interface EventAction {
    void dispatchTo(Object listener);
}
