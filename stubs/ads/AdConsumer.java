package ads;

// Stand-in for the Mobile Ads SDK's consumer of one value.
public interface AdConsumer {
    void accept(Object value);
}
