package app.billing;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import h4.r_2;
import h4.v_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import v7.y3_2;

import w7.p_2;
import w7.q_2;

public class BillingManager implements h4.m_2 {
    public Listener listener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public h4.e_2 client;

    public interface ProductDetailsCallback {
        void onProductDetails(List<h4.j_2> details);
    }

    public interface PurchasesCallback {
        void onResult(boolean success, List<PurchaseResult> purchases);
    }

    public interface Listener {}

    public final boolean isReady() {
        h4.e_2 billingClient = client;
        return billingClient != null && billingClient.a();
    }

    public void queryProductDetails(final ProductDetailsCallback callback) {
        if (isReady()) {
            ArrayList<h4.n_2.b_2> products = new ArrayList<>();
            h4.n_2.b_2.a_2 productBuilder = new h4.n_2.b_2.a_2();
            productBuilder.a = "lifetime_subscription";
            productBuilder.b = "inapp";
            products.add(new h4.n_2.b_2(productBuilder));
            h4.e_2 billingClient = client;
            h4.n_2.a_2 paramsBuilder = new h4.n_2.a_2();
            if (products.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            HashSet<String> productTypes = new HashSet<>();
            for (h4.n_2.b_2 product : products) {
                if (!"play_pass_subs".equals(product.b)) {
                    productTypes.add(product.b);
                }
            }
            if (productTypes.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            paramsBuilder.a = w7.f_2.A(products);
            h4.n_2 params = new h4.n_2(paramsBuilder);
            h4.k_2 responseListener = new h4.k_2() {
                @Override
                public final void a(h4.i_2 billingResult, List<h4.j_2> list) {
                    callback.onProductDetails(list);
                }
            };
            h4.f_2 billingClientImpl = (h4.f_2) billingClient;
            ArrayList<h4.j_2> emptyDetails;
            if (!billingClientImpl.a()) {
                billingClientImpl.f.u(k7.a_2.l(2, 7, v_2.j));
                emptyDetails = new ArrayList<>();
            } else if (!billingClientImpl.p) {
                q_2.e("BillingClient", "Querying product details is not supported.");
                billingClientImpl.f.u(k7.a_2.l(20, 7, v_2.o));
                emptyDetails = new ArrayList<>();
            } else {
                if (billingClientImpl.f(new r_2(billingClientImpl, params, responseListener), 30000L, new h1.k_2(billingClientImpl, responseListener), billingClientImpl.b()) != null) {
                    return;
                }
                h4.i_2 serviceResult = billingClientImpl.d();
                billingClientImpl.f.u(k7.a_2.l(25, 7, serviceResult));
                emptyDetails = new ArrayList<>();
            }
            callback.onProductDetails(emptyDetails);
        }
    }

    @Override
    public void d(h4.i_2 result, List<Purchase> purchases) {
        Log.v("IABv3", "onPurchasesUpdated: " + result.a + ", " + result.b);
        int responseCode = result.a;
        if (responseCode != 0) {
            if (listener != null) {
                PurchaseManager manager = ((ManagerConnectionListener) listener).manager;
                if (manager.state.active && manager.billingClient != null) {
                    manager.notifyStateChanged(false, responseCode);
                }
            }
        } else if (purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                if (purchase.c.optInt("purchaseState", 1) == 4) {
                    continue;
                }
                PurchaseResult purchaseResult = new PurchaseResult();
                String orderId = purchase.c.optString("orderId");
                if (TextUtils.isEmpty(orderId)) {
                    orderId = null;
                }
                purchaseResult.orderId = orderId;
                purchaseResult.purchaseTime = purchase.c.optLong("purchaseTime");
                purchaseResult.sku = (String) purchase.b().get(0);
                purchaseResult.token = purchase.a();
                h4.e_2 billingClient = client;
                String token = purchase.a();
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                h4.a_2 params = new h4.a_2();
                params.a = token;
                PurchaseAcknowledger acknowledger = new PurchaseAcknowledger(this, purchaseResult);
                h4.f_2 billingClientImpl = (h4.f_2) billingClient;
                y3_2 logger;
                int reason;
                h4.i_2 errorResult;
                if (!billingClientImpl.a()) {
                    logger = billingClientImpl.f;
                    reason = 2;
                    errorResult = v_2.j;
                } else if (TextUtils.isEmpty(params.a)) {
                    q_2.e("BillingClient", "Please provide a valid purchase token.");
                    logger = billingClientImpl.f;
                    reason = 26;
                    errorResult = v_2.g;
                } else {
                    if (billingClientImpl.l) {
                        if (billingClientImpl.f(new r_2(billingClientImpl, params, acknowledger), 30000L, new h1.m_2(billingClientImpl, acknowledger), billingClientImpl.b()) == null) {
                            h4.i_2 serviceResult = billingClientImpl.d();
                            billingClientImpl.f.u(k7.a_2.l(25, 3, serviceResult));
                            acknowledger.a(serviceResult);
                        }
                        continue;
                    }
                    logger = billingClientImpl.f;
                    reason = 27;
                    errorResult = v_2.b;
                }
                logger.u(k7.a_2.l(reason, 3, errorResult));
                acknowledger.a(errorResult);
            }
        }
    }

    public boolean queryPurchaseHistory(final List<PurchaseResult> purchases) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        h4.e_2 billingClient = client;
        h4.l_2 responseListener = new h4.l_2() {
            @Override
            public void a(h4.i_2 billingResult, List<Purchase> list) {
                if (list != null && !list.isEmpty()) {
                    for (Purchase purchase : list) {
                        if (purchase.c.optInt("purchaseState", 1) != 4) {
                            Log.v("IABv3", "queryHistory: " + purchase.b().get(0) + "=" + (purchase.c.optInt("purchaseState", 1) == 4 ? 2 : 1));
                            final PurchaseResult result = new PurchaseResult();
                            result.token = purchase.a();
                            result.sku = (String) purchase.b().get(0);
                            result.purchaseTime = purchase.c.optLong("purchaseTime");
                            String orderId = purchase.c.optString("orderId");
                            if (TextUtils.isEmpty(orderId)) {
                                orderId = null;
                            }
                            result.orderId = orderId;
                            purchases.add(result);
                        }
                    }
                }
                countDownLatch.countDown();
            }
        };
        h4.f_2 billingClientImpl = (h4.f_2) billingClient;
        Objects.requireNonNull(billingClientImpl);
        y3_2 logger;
        int reason;
        h4.i_2 errorResult;
        if (!billingClientImpl.a()) {
            logger = billingClientImpl.f;
            reason = 2;
            errorResult = v_2.j;
            logger.u(k7.a_2.l(reason, 9, errorResult));
            p_2 unusedList = w7.f_2.m;
            responseListener.a(errorResult, w7.j_2.p);
        } else if (!TextUtils.isEmpty("inapp")) {
            if (billingClientImpl.f(new r_2(billingClientImpl, "inapp", responseListener), 30000L, new h1.m_2(billingClientImpl, responseListener), billingClientImpl.b()) == null) {
                h4.i_2 serviceResult = billingClientImpl.d();
                billingClientImpl.f.u(k7.a_2.l(25, 9, serviceResult));
                p_2 unusedList = w7.f_2.m;
                responseListener.a(serviceResult, w7.j_2.p);
            }
        } else {
            q_2.e("BillingClient", "Please provide a valid product type.");
            logger = billingClientImpl.f;
            reason = 50;
            errorResult = v_2.e;
            logger.u(k7.a_2.l(reason, 9, errorResult));
            p_2 unusedList = w7.f_2.m;
            responseListener.a(errorResult, w7.j_2.p);
        }
        // Blocks until the query callback has delivered its result
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }
}
