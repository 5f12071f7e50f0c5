/*
 * Handles the result of acknowledging one purchase sent from BillingManager.onPurchasesUpdated. A
 * failure code reaches the PurchaseManager as a failed state change. On success, a lifetime
 * purchase marks ads as removed in preferences and in memory, then listeners are refreshed and
 * success is reported.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import app.util.PrefsHelper;

import java.util.Objects;

public class PurchaseAcknowledger implements AcknowledgePurchaseResponseListener {
    public final BillingManager billing;
    public final PurchaseResult purchase;

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        BillingManager manager = this.billing;
        PurchaseResult purchaseResult = this.purchase;
        // Throws if the acknowledger was built with a null manager, before anything is logged.
        Objects.requireNonNull(manager);
        Log.v("IABv3", "acknowledgePurchase: " + result.getResponseCode() + ", " + result.getDebugMessage());
        int responseCode = result.getResponseCode();
        // As in BillingManager, a non-OK code is reported only while the manager's state is active
        // and it has a connector.
        if (responseCode != 0) {
            if (manager.listener != null) {
                PurchaseManager purchaseManager = ((ManagerConnectionListener) manager.listener).manager;
                if (purchaseManager.state.active && purchaseManager.connector != null) {
                    purchaseManager.notifyStateChanged(false, responseCode);
                }
            }
        } else if (manager.listener != null) {
            PurchaseManager purchaseManager = ((ManagerConnectionListener) manager.listener).manager;
            // Success needs only a connector, not an active state.
            if (purchaseManager.connector != null) {
                if ("lifetime_subscription".equals(purchaseResult.sku)) {
                    // Both flags are set before refreshListeners, so refreshed listeners already
                    // see ads as removed.
                    PrefsHelper.setBoolean("adRemoved", true);
                    purchaseManager.state.adsRemoved = true;
                }
                purchaseManager.refreshListeners();
                purchaseManager.notifyStateChanged(true, 0);
            }
        }
    }

    public PurchaseAcknowledger(BillingManager billingManager, PurchaseResult purchaseResult) {
        billing = billingManager;
        purchase = purchaseResult;
    }
}
