/*
 * On cancel of the rate dialog, logs a cancel event both to the analytics logger and to the
 * callback (cast to RateLogger), then dismisses; a null callback skips logging only.
 */
package app.rate;

import android.content.DialogInterface;

import app.rate.common.RateCallback;
import app.util.AnalyticsLogger;
import app.util.RateLogger;

public class RateCancelListener implements DialogInterface.OnCancelListener {

    public final RateCallback callback;

    public RateCancelListener(final RateDialog dialog, final RateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            AnalyticsLogger.logEvent("Rate", "cancelDialog");
            ((RateLogger) callback).logEvent("AppRate_new", "Show", "cancel");
        }
        dialog.dismiss();
    }
}
