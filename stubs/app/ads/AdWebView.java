package app.ads;

import java.util.Map;

import org.json.JSONObject;

// Stand-in for the Mobile Ads SDK's ad web view: the calls the shrunk code makes on it. No ads are shown
// in this build, so nothing implements it.
public interface AdWebView {
    void dispatchMessage(String name, Map params);

    void applyConfiguration(AdConfiguration configuration, AdResponse response);

    void fireEvent(String name, JSONObject data);

    void registerHandler(String path, Object handler);

    ads.AdWebViewClient getClient();

    void sendMessage(String name, JSONObject data);
}
