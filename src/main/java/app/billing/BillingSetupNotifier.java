/*
 * Runs on its own thread, but its only work is to post a task to the manager's main handler. That
 * task runs queryPurchaseHistory on a shared list and then hands the same list to the purchases
 * callback.
 */
package app.billing;

import android.util.Log;

import java.util.ArrayList;

public class BillingSetupNotifier extends Thread {
    public final BillingManager billingClient;
    public final BillingManager.PurchasesCallback listener;

    public BillingSetupNotifier(BillingManager billingManager, BillingManager.PurchasesCallback presenter) {
        this.billingClient = billingManager;
        this.listener = presenter;
    }

    @Override
    public void run() {
        // Created on this thread and read later by the posted task.
        final ArrayList list = new ArrayList<>();
        billingClient.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                Log.e("IABv3", "onBillingSetupFinished: not started2");
                Log.e("IABv3", "onBillingSetupFinished: not started3"+list);

                BillingManager.PurchasesCallback callback =listener;

                billingClient.queryPurchaseHistory(list);
                billingClient.queryPurchaseHistory(list);

                // The callback always receives false as its first argument, whatever the queries
                // put in the list.
                callback.onResult(false,list);

                Log.e("IABv3", "onBillingSetupFinished: not started4"+list);
            }
        });

    }
}
