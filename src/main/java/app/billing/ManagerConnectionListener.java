/*
 * Relays the Play Billing client's connection callbacks to one PurchaseManager. A finished setup
 * leads to onConnected, which reads the owned purchases and the price. A lost service clears the
 * manager's connected flag.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Ties a BillingManager to its PurchaseManager and follows the billing client's connection.
 */
public class ManagerConnectionListener implements BillingManager.Listener, BillingClientStateListener {
    public final PurchaseManager manager;

    public ManagerConnectionListener(PurchaseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        Log.v("IABv3", "onBillingSetupFinished: " + result.getResponseCode() + ", " + result.getDebugMessage());
        // Any code but OK leaves connected false, so the next connect() call tries again.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && manager.connector != null) {
            manager.onConnected();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        manager.connected = false;
    }
}
