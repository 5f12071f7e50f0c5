package app.core;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad network's start-up call (no ad service here): it only records that the ads
 * were initialised, once per process.
 */
public class AdsInitializer {
    public static boolean initialized;

    public static void initialize(Activity activity) {
        if (!initialized) {
            initialized = true;
            Log.i("AdsInitializer", "ads initialised (stand-in, no ad service)");
        }
    }
}
