package app.ads;

// Stand-in for the Mobile Ads SDK's JavaScript engine.
public interface JsEngine {
    void release();
}
