package app.ads;

import android.content.Context;

// Stand-in for the Mobile Ads SDK's client info: the app context and the SDK version it reports.
public final class ClientInfo {
    public final Context context;
    public final String versionInfo;

    public ClientInfo(Context context, String versionInfo) {
        this.context = context;
        this.versionInfo = versionInfo;
    }
}
