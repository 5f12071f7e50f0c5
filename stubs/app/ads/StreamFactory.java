package app.ads;

// Stand-in for the Mobile Ads SDK's stream source factory.
public interface StreamFactory {
    StreamSource create();
}
