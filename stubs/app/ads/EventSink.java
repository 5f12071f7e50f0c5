package app.ads;

// Stand-in for the Mobile Ads SDK's consumer of one value.
public interface EventSink {
    void consume(Object value);
}
