package billing;

import com.android.billingclient.api.BillingResult;

// Stand-in for the billing library's table of canned results; SERVICE_TIMEOUT is response code -3.
public final class BillingResponses {
    public static final BillingResult SERVICE_TIMEOUT = BillingResult.newBuilder().setResponseCode(-3)
            .setDebugMessage("Timeout communicating with service.").build();
}
