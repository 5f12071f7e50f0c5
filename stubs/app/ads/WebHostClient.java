package app.ads;

import com.google.android.gms.internal.ads.oa_2;

// Stand-in for the Mobile Ads SDK's web view client of an ad web host.
public class WebHostClient {
    public final WebHost host;
    public final oa_2 overlay;
    public final boolean isFinal;

    public WebHostClient(WebHost host, oa_2 overlay, boolean isFinal) {
        this.host = host;
        this.overlay = overlay;
        this.isFinal = isFinal;
    }
}
