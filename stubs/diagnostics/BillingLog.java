package diagnostics;

import android.util.Log;

// Stand-in for the billing library's logger.
public final class BillingLog {
    public static void e(String tag, String message) {
        Log.w(tag, message);
    }
}
