package app.ads;

// Stand-in for the failure half of a Mobile Ads success/failure callback pair.
public interface ErrorCallback {
    void run();
}
