package app.billing;

import android.util.Log;

import app.util.PrefsHelper;

import java.util.Objects;

public class PurchaseAcknowledger implements h4.b_2 {
    public final BillingManager billing;
    public final PurchaseResult purchase;

    @Override
    public void a(h4.i_2 result) {
        BillingManager manager = this.billing;
        PurchaseResult purchaseResult = this.purchase;
        Objects.requireNonNull(manager);
        Log.v("IABv3", "acknowledgePurchase: " + result.a + ", " + result.b);
        int responseCode = result.a;
        if (responseCode != 0) {
            if (manager.listener != null) {
                PurchaseManager purchaseManager = ((ManagerConnectionListener) manager.listener).manager;
                if (purchaseManager.state.active && purchaseManager.billingClient != null) {
                    purchaseManager.notifyStateChanged(false, responseCode);
                }
            }
        } else if (manager.listener != null) {
            PurchaseManager purchaseManager = ((ManagerConnectionListener) manager.listener).manager;
            if (purchaseManager.billingClient != null) {
                if ("lifetime_subscription".equals(purchaseResult.sku)) {
                    PrefsHelper.setBoolean("adRemoved", true);
                    purchaseManager.state.adRemoved = true;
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
