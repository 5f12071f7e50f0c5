package ads;

import android.net.Uri;

// Stand-in for the Mobile Ads SDK's web view client that handles GMSG urls; the last one handled is kept.
public class AdWebViewClientImpl implements AdWebViewClient {
    public Uri lastGmsg;

    public void handleGmsg(Uri uri) {
        lastGmsg = uri;
    }
}
