package app.ads;

// Stand-in for the Mobile Ads SDK's holder of its JavaScript engine and load state.
public final class EngineHolder {
    public final Object lock = new Object();
    public int state;
}
