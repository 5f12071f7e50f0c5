package ads;

// Stand-in for the Mobile Ads SDK's ad event source that dispatches events to its listeners.
public interface AdEventSource {
    void dispatch(AdEvent event);
}
