package app.ads;

import android.util.Log;

// Stand-in for the Mobile Ads SDK's network request logger: events go to the log when its tag is
// loggable at VERBOSE.
public final class NetworkLogger {
    private static final String TAG = "AdsNetwork";
    public final String id;

    public NetworkLogger(String id) {
        this.id = id;
    }

    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.VERBOSE);
    }

    public void log(String name, Object event) {
        if (isEnabled()) {
            Log.v(TAG, name + ": " + event);
        }
    }

    public void logResponseBody(String body) {
        log("onNetworkResponseBody", body);
    }
}
