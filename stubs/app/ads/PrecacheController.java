package app.ads;

import java.util.Map;

import app.ads.AdWebView;

// Stand-in for the Mobile Ads video precache controller: its events go to the ad's web view.
public final class PrecacheController {
    public final AdWebView webView;

    public PrecacheController(AdWebView webView) {
        this.webView = webView;
    }

    public static void dispatchEvent(PrecacheController controller, String name, Map<String, String> params) {
        controller.webView.dispatchMessage(name, params);
    }
}
