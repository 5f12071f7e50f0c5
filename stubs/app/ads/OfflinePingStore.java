package app.ads;

import android.content.Context;

// Stand-in for the Mobile Ads SDK's offline ping store (its rows live in offline_buffered_pings).
public final class OfflinePingStore {
    public final Context context;

    public OfflinePingStore(Context context) {
        this.context = context;
    }
}
