package billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;

import app.billing.BillingManager;

/**
 * The BillingManager that builds its Play Billing client and starts the client's connection.
 */
public class BillingConnector extends BillingManager {

    public void connect(Context context, BillingClientStateListener stateListener) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        }
        billingClient.startConnection(stateListener);
    }
}
