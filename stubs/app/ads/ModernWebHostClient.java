package app.ads;

import com.google.android.gms.internal.ads.oa_2;

// Stand-in for the Mobile Ads SDK's web view client for API 21 and later.
public final class ModernWebHostClient extends WebHostClient {
    public ModernWebHostClient(WebHost host, oa_2 overlay, boolean isFinal) {
        super(host, overlay, isFinal);
    }
}
