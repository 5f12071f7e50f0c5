package androidx.activity;

import android.util.Log;

// Stand-in for the Mobile Ads SDK's client logger, which R8 moved to this package under a shrunk name
// (no such class in the served activity library). Messages go to the "Ads" log tag.
public final class p_2 {
    private static final String TAG = "Ads";

    public static void v(String message) {
        Log.d(TAG, message);
    }

    public static void y(String message) {
        Log.w(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void u(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void r(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void h(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
