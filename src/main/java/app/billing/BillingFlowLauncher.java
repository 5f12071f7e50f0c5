/*
 * Turns a product-details lookup into a Play Billing purchase screen for the held activity. When
 * the manager is ready and the activity is still alive and not finishing, it builds flow params
 * from the first product and launches the flow. A non-OK launch result, or a null or empty product
 * list, is passed on as a failed state change to the PurchaseManager reached through the manager's
 * listener.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Both fields are set once in the constructor and read on each callback.
 */
public class BillingFlowLauncher implements BillingManager.ProductDetailsCallback {
    public final BillingManager billingClient;
    public final Activity activity;

    @Override
    public void onProductDetails(List<ProductDetails> products) {
        BillingManager billingManager = billingClient;
        WeakReference activity = new WeakReference(this.activity);
        // A null manager throws NullPointerException here, before any readiness check.
        Objects.requireNonNull(billingManager);
        Activity activity2 = (Activity) activity.get();
        // If the manager isn't ready or the activity is gone or finishing, the method returns
        // without launching anything or notifying any listener.
        if (billingManager.isReady() && activity2 != null && !activity2.isFinishing()) {
            if (products != null && !products.isEmpty()) {
                // Only the first product is purchased, always with an empty offer token
                BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
                ProductDetails firstProduct = products.get(0);
                builder.setProductDetails(firstProduct);
                builder.setOfferToken("");
                ArrayList<BillingFlowParams.ProductDetailsParams> productParamsList = new ArrayList<>();
                productParamsList.add(builder.build());
                BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(productParamsList).build();
                BillingResult billingResult = billingManager.billingClient.launchBillingFlow(activity2, params);
                Log.v("IABv3", "launchBillingFlow: " + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage());
                int responseCode = billingResult.getResponseCode();
                // Zero is the Play Billing OK code, so only failed launches are reported, with the
                // library's own response code.
                if (responseCode != 0) {
                    BillingManager.Listener listener = billingManager.listener;
                    if (listener != null) {
                        // The listener is cast to ManagerConnectionListener, so a listener of any
                        // other type throws ClassCastException here.
                        PurchaseManager purchaseManager = ((ManagerConnectionListener) listener).manager;
                        // A failure is reported only while the purchase state is active and a
                        // connector is attached; otherwise it is dropped.
                        if (purchaseManager.state.active && purchaseManager.connector != null)
                            purchaseManager.notifyStateChanged(false, responseCode);
                    }
                }
            } else {
                // A null or empty product list is reported with code -1. It is sent only when a
                // purchase is pending and the manager is connected.
                BillingManager.Listener listener = billingManager.listener;
                if (listener != null) {
                    PurchaseManager purchaseManager = ((ManagerConnectionListener) listener).manager;
                    if (purchaseManager.state.active && purchaseManager.connector != null)
                        purchaseManager.notifyStateChanged(false, -1);
                }
            }
        }

    }

    public BillingFlowLauncher(BillingManager billingManager, Activity activity) {
        this.billingClient = billingManager;
        this.activity = activity;
    }
}
