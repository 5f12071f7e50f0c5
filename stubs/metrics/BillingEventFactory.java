package metrics;

import android.util.Log;

import com.android.billingclient.api.BillingResult;

// Stand-in for the billing library's event records (reason, type, result) and their logger.
public final class BillingEventFactory {
    public final int reason;
    public final int type;
    public final BillingResult result;

    private BillingEventFactory(int reason, int type, BillingResult result) {
        this.reason = reason;
        this.type = type;
        this.result = result;
    }

    public static BillingEventFactory create(int reason, int type, BillingResult result) {
        return new BillingEventFactory(reason, type, result);
    }

    public static final class Logger {
        public void log(BillingEventFactory event) {
            Log.d("BillingClient", "event " + event.reason + "/" + event.type + ": " + event.result.getResponseCode());
        }
    }
}
