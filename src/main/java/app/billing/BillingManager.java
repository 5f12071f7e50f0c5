/*
 * Wraps a Play Billing client for one one-time product, "lifetime_subscription".
 * queryProductDetails fetches that product's details for a callback. onPurchasesUpdated reports
 * failed results to the PurchaseManager reached through listener, and hands each finished purchase
 * to acknowledgePurchase with a PurchaseAcknowledger. queryPurchaseHistory blocks its caller until
 * the owned in-app purchases have been copied into a list it is given. billingClient and listener
 * are assigned from outside.
 */
package app.billing;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * When non-null this must be a ManagerConnectionListener, because both the failure and the
     * success paths cast it to reach its PurchaseManager.
     */
    public Listener listener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only queryProductDetails checks readiness; onPurchasesUpdated and queryPurchaseHistory call
     * this client directly.
     */
    public BillingClient billingClient;

    public interface ProductDetailsCallback {
        void onProductDetails(List<ProductDetails> details);
    }

    public interface PurchasesCallback {
        void onResult(boolean success, List<PurchaseResult> purchases);
    }

    public interface Listener {}

    /**
     * Reads the field once into a local, so the null check and isReady() test the same reference;
     * false when no client is set or it is not connected.
     */
    public final boolean isReady() {
        BillingClient billingClient = this.billingClient;
        return billingClient != null && billingClient.isReady();
    }

    /**
     * If the client is not ready the method returns without calling callback. The single product
     * is typed "inapp", a one-time purchase rather than a subscription.
     */
    public void queryProductDetails(final ProductDetailsCallback callback) {
        if (isReady()) {
            ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId("lifetime_subscription").setProductType("inapp").build());
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
            billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                @Override
                public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    // billingResult is ignored; the callback receives only the list the client
                    // returned.
                    callback.onProductDetails(list);
                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Log.v("IABv3", "onPurchasesUpdated: " + result.getResponseCode() + ", " + result.getDebugMessage());
        int responseCode = result.getResponseCode();
        // Code 0 is BillingResponseCode.OK. Any other code, a user cancel included, reaches the
        // PurchaseManager as a failure, but only while its state is active and it has a connector.
        if (responseCode != 0) {
            if (listener != null) {
                PurchaseManager manager = ((ManagerConnectionListener) listener).manager;
                if (manager.state.active && manager.connector != null) {
                    manager.notifyStateChanged(false, responseCode);
                }
            }
        } else if (purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                // Pending purchases are neither recorded nor acknowledged here.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    continue;
                }
                PurchaseResult purchaseResult = new PurchaseResult();
                String orderId = purchase.getOrderId();
                // An empty order id is stored as null, so readers only have to test for null.
                if (TextUtils.isEmpty(orderId)) {
                    orderId = null;
                }
                purchaseResult.orderId = orderId;
                purchaseResult.purchaseTime = purchase.getPurchaseTime();
                // Only the first product id of the purchase is kept.
                purchaseResult.sku = purchase.getProducts().get(0);
                purchaseResult.token = purchase.getPurchaseToken();
                String token = purchase.getPurchaseToken();
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                // The acknowledger carries the PurchaseResult, so that after a successful
                // acknowledgement it can check whether the lifetime product was bought.
                PurchaseAcknowledger acknowledger = new PurchaseAcknowledger(this, purchaseResult);
                billingClient.acknowledgePurchase(params, acknowledger);
            }
        }
    }

    /**
     * Adds each owned, non-pending in-app purchase to purchases and returns only after the query
     * callback has run. The return value is false in every case, so callers read the list.
     */
    public boolean queryPurchaseHistory(final List<PurchaseResult> purchases) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        PurchasesResponseListener responseListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                // A null or empty list still reaches countDown, so the waiting caller is released
                // even when nothing is owned.
                if (list != null && !list.isEmpty()) {
                    for (Purchase purchase : list) {
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PENDING) {
                            Log.v("IABv3", "queryHistory: " + purchase.getProducts().get(0) + "=" + purchase.getPurchaseState());
                            final PurchaseResult result = new PurchaseResult();
                            result.token = purchase.getPurchaseToken();
                            result.sku = purchase.getProducts().get(0);
                            result.purchaseTime = purchase.getPurchaseTime();
                            String orderId = purchase.getOrderId();
                            if (TextUtils.isEmpty(orderId)) {
                                orderId = null;
                            }
                            result.orderId = orderId;
                            purchases.add(result);
                        }
                    }
                }
                // This runs once per response, after every entry is added, so the list is complete
                // when await returns.
                countDownLatch.countDown();
            }
        };
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), responseListener);
        // Blocks until the query callback has delivered its result
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }
}
