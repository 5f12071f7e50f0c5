package app.ads;

import android.content.Context;
import android.util.Log;

// Stand-in for the Mobile Ads SDK's crash reporter; no report server is here, so reports go to the log.
public final class CrashReporter {
    public final Context context;
    public final String versionInfo;

    private CrashReporter(Context context, String versionInfo) {
        this.context = context;
        this.versionInfo = versionInfo;
    }

    public static CrashReporter obtain(Context context, String versionInfo) {
        return new CrashReporter(context, versionInfo);
    }

    public void report(Throwable error, String where) {
        Log.e("Ads", "Reported " + where + " (" + versionInfo + ")", error);
    }
}
