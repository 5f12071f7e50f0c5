package ads;

import app.ads.AdWebView;

// Stand-in for the Mobile Ads SDK's active-view updater: the web view it sends view state to.
public final class ActiveViewUpdater {
    public AdWebView webView;
}
