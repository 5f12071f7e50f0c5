package ads;

import app.ads.AdWebView;

// Stand-in for the Mobile Ads SDK's wrapper around its ad web view.
public final class AdWebViewWrapper {
    public AdWebView webView;
}
