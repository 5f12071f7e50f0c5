package ads;

import android.content.Context;
import android.util.Log;

import prefs.AdSettings;

// Stand-in for the Mobile Ads SDK's environment: the app context, version and settings.
public final class AdsEnvironment {
    public final Context context;
    public final String versionInfo;
    public final AdSettings settings = new AdSettings();

    public AdsEnvironment(Context context, String versionInfo) {
        this.context = context;
        this.versionInfo = versionInfo;
    }

    public Object getSettings() {
        return settings;
    }

    public void reportError(Throwable error, String where) {
        Log.e("Ads", "Error in " + where, error);
    }
}
