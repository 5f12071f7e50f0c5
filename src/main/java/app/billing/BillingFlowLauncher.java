package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import h4.BillingClientImpl;
import h4.BillingFlowParams;
import h4.BillingResult;
import h4.ProductDetails;
import h4.r_2;
import h4.v_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import m2.d0_2;

import w7.d_2;
import w7.f_2;
import w7.g4_2;
import w7.q_2;

import k7.a_2;

import g9.c_2;

/**
 * Product-details callback that starts a purchase for the first product it receives. It keeps
 * strong references to the manager and the activity for as long as this object lives.
 */
public class BillingFlowLauncher implements BillingManager.ProductDetailsCallback {
    public final BillingManager billingClient;
    public final Activity activity;

    @Override
    public void launchBillingFlow(List<ProductDetails> products) {
        BillingManager billingManager = billingClient;
        WeakReference activity = new WeakReference(this.activity);
        Objects.requireNonNull(billingManager);
        Activity activity2 = (Activity) activity.get();
        // When the manager is not ready or the activity is gone or finishing, the method returns
        // without notifying any listener.
        if (billingManager.isReady() && activity2 != null && !activity2.isFinishing()) {
            if (products != null && !products.isEmpty()) {
                // Only the first product is purchased, always with an empty offer token
                BillingFlowParams.ProductDetailsParams.Builder builder = new BillingFlowParams.ProductDetailsParams.Builder();
                ProductDetails firstProduct = products.get(0);
                builder.a = firstProduct;
                if (firstProduct.a() != null) {
                    Objects.requireNonNull(firstProduct.a());
                    builder.b = firstProduct.a().b;
                }
                builder.b = "";
                g4_2.c(builder.a, "ProductDetails is required for constructing ProductDetailsParams.");
                g4_2.c(builder.b, "offerToken is required for constructing ProductDetailsParams.");
                c_2 singleParams = c_2.y(new BillingFlowParams.ProductDetailsParams(builder));
                ArrayList productParamsList = new ArrayList<>(singleParams);
                boolean hasProducts = !productParamsList.isEmpty();
                if (!hasProducts)
                    throw new IllegalArgumentException("Details of the products must be provided.");
                BillingFlowParams.ProductDetailsParams firstParams = (BillingFlowParams.ProductDetailsParams) productParamsList.get(0);
                for (int index = 0; index < productParamsList.size(); index++) {
                    BillingFlowParams.ProductDetailsParams current = (BillingFlowParams.ProductDetailsParams) productParamsList.get(index);
                    if (current == null)
                        throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                    // Every product after the first must share the first product's type, unless
                    // its type is "play_pass_subs".
                    if (index != 0 && !current.a.d_4.equals(firstParams.a.d_4) && !current.a.d_4.equals("play_pass_subs"))
                        throw new IllegalArgumentException("All products should have same ProductType.");
                }
                String packageName = firstParams.a.b();
                for (BillingFlowParams.ProductDetailsParams current : (ArrayList<BillingFlowParams.ProductDetailsParams>) productParamsList) {
                    // The package-name match is skipped whenever the first or the current product
                    // is "play_pass_subs".
                    if (!firstParams.a.d_4.equals("play_pass_subs") && !current.a.d_4.equals("play_pass_subs")
                            && !packageName.equals(current.a.b()))
                        throw new IllegalArgumentException("All products must have the same package name.");
                }
                BillingFlowParams params = new BillingFlowParams();
                // This flag is true whenever packageName is non-empty. That alone makes the
                // extra-params check below count as set, so such purchases need a client with
                // paylod.k.
                params.a = hasProducts && !((BillingFlowParams.ProductDetailsParams) productParamsList.get(0)).a.b().isEmpty();
                params.b = null;
                params.c = null;
                // Both inputs are null here, so this is always 0 and the check below never throws.
                int hasOldSkuInfo = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                if (hasOldSkuInfo != 0 && hasExternalTransactionId)
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                BillingFlowParams.SubscriptionUpdateParams updateParams = new BillingFlowParams.SubscriptionUpdateParams();
                updateParams.a = null;
                updateParams.c = 0;
                updateParams.d = 0;
                updateParams.b = null;
                params.d = updateParams;
                // This list is always empty. As a result skuDetailsList is empty, skuDetails is
                // null, and the bundle is built from the ProductDetails list.
                params.f = new ArrayList<>();
                params.g = false;
                params.e = f_2.A(productParamsList);
                BillingResult billingResult;
                BillingClientImpl paylod = (BillingClientImpl) billingManager.client;
                // When either value is null, the flow ends in the final else branch. That branch
                // sets a result but does not call paylod.c.
                if (paylod.d != null && paylod.d.A() != null) {
                    if (!paylod.a()) {
                        billingResult = v_2.j;
                        paylod.f.u(a_2.l(2, 2, billingResult));
                        paylod.c(billingResult);
                    } else {
                        ArrayList skuDetailsList = new ArrayList();
                        skuDetailsList.addAll(params.f);
                        f_2 immutableList = params.e;
                        Iterator iterator = skuDetailsList.iterator();
                        SkuDetails skuDetails = iterator.hasNext() ? (SkuDetails) iterator.next() : null;
                        d_2 unmodifiableIterator = (d_2) immutableList.iterator();
                        BillingFlowParams.ProductDetailsParams productParams = unmodifiableIterator.hasNext()
                                ? (BillingFlowParams.ProductDetailsParams) unmodifiableIterator.next() : null;
                        // This is never taken, because params.f was left empty above.
                        if (skuDetails != null)
                            throw null;
                        ProductDetails productDetails = productParams.a;
                        String productId = productDetails.c;
                        String productType = productDetails.d_4;
                        if (productType.equals("subs") && !paylod.i) {
                            q_2.e("BillingClient", "Current client doesn't support subscriptions.");
                            billingResult = v_2.l;
                            paylod.f.u(a_2.l(9, 2, billingResult));
                            paylod.c(billingResult);
                        } else {
                            int i;
                            // i becomes 1 if any extra purchase parameter is set. With the values
                            // assigned above, only params.a can make it 1.
                            if (params.b == null && params.c == null && params.d.b == null && params.d.c == 0 && params.d.d == 0 && !params.a && !params.g)
                                i = 0;
                            else
                                i = 1;
                            if (i != 0 && !paylod.k) {
                                q_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
                                billingResult = v_2.f;
                                paylod.f.u(a_2.l(18, 2, billingResult));
                                paylod.c(billingResult);
                            } else if (skuDetailsList.size() > 1 && !paylod.o) {
                                q_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
                                billingResult = v_2.m;
                                paylod.f.u(a_2.l(19, 2, billingResult));
                                paylod.c(billingResult);
                            } else if (!immutableList.isEmpty() && !paylod.p) {
                                q_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                billingResult = v_2.o;
                                paylod.f.u(a_2.l(20, 2, billingResult));
                                paylod.c(billingResult);
                            } else {
                                launch:
                                {
                                    int responseEventId;
                                    Callable callable;
                                    if (paylod.k) {
                                        boolean enablePendingPurchases = paylod.l;
                                        boolean enableAlternativeBilling = paylod.s;
                                        Bundle bundle = d0_2.a("playBillingLibraryVersion", paylod.b);
                                        // The replacement mode takes precedence over the proration mode
                                        int prorationMode = params.d.d;
                                        // The assignment inside the condition uses params.d.d
                                        // unless it is 0, then params.d.c. When both are 0 no key
                                        // is written, which is the case for every call here.
                                        if (prorationMode != 0 || (prorationMode = params.d.c) != 0)
                                            bundle.putInt("prorationMode", prorationMode);
                                        if (!TextUtils.isEmpty(params.b))
                                            bundle.putString("accountId", params.b);
                                        if (!TextUtils.isEmpty(params.c))
                                            bundle.putString("obfuscatedProfileId", params.c);
                                        if (params.g)
                                            bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                        if (!TextUtils.isEmpty(null))
                                            bundle.putStringArrayList("skusToReplace", new ArrayList(Arrays.asList((String) null)));
                                        if (!TextUtils.isEmpty(params.d.a))
                                            bundle.putString("oldSkuPurchaseToken", params.d.a);
                                        if(!TextUtils.isEmpty(null))
                                            bundle.putString("oldSkuPurchaseId", null);
                                        if (!TextUtils.isEmpty(params.d.b))
                                            bundle.putString("originalExternalTransactionId", params.d.b);
                                        if (!TextUtils.isEmpty(null))
                                            bundle.putString("paymentsPurchaseParams", null);
                                        if (enablePendingPurchases)
                                            bundle.putBoolean("enablePendingPurchases", true);
                                        if (enableAlternativeBilling)
                                            bundle.putBoolean("enableAlternativeBilling", true);
                                        if (!skuDetailsList.isEmpty()) {
                                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                            new ArrayList<>();
                                            new ArrayList<>();
                                            new ArrayList<>();
                                            new ArrayList<>();
                                            Iterator skuIterator = skuDetailsList.iterator();
                                            if (skuIterator.hasNext()) {
                                                Objects.requireNonNull((SkuDetails) skuIterator.next());
                                                throw null;
                                            }
                                            if (!skuDetailsTokens.isEmpty())
                                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                            if (skuDetailsList.size() > 1) {
                                                ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                                ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                                if (1 < skuDetailsList.size()) {
                                                    Objects.requireNonNull((SkuDetails) skuDetailsList.get(1));
                                                    throw null;
                                                }
                                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                            }
                                        } else {
                                            // Capacity is size - 1, and new ArrayList(-1) throws.
                                            // The non-empty check made earlier keeps this at 0 or
                                            // more.
                                            ArrayList<String> additionalSkus = new ArrayList<>(immutableList.size() - 1);
                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(immutableList.size() - 1);
                                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                            ArrayList<String> offerIdTokens = new ArrayList<>();
                                            ArrayList<String> serializedDocIds = new ArrayList<>();
                                            int index = 0;
                                            while (true) {
                                                int size = immutableList.size();
                                                if (index >= size)
                                                    break;
                                                BillingFlowParams.ProductDetailsParams itemParams = (BillingFlowParams.ProductDetailsParams) immutableList.get(index);
                                                ProductDetails itemDetails = itemParams.a;
                                                if (!itemDetails.f.isEmpty())
                                                    skuDetailsTokens.add(itemDetails.f);
                                                // One entry is added per product, even an empty one,
                                                // so the token list stays index-aligned with the
                                                // product list.
                                                offerIdTokens.add(itemParams.b);
                                                if (!TextUtils.isEmpty(itemDetails.g))
                                                    serializedDocIds.add(itemDetails.g);
                                                // The first product is the main SKU; only later ones
                                                // go to the additional lists. For example, 3
                                                // products give 2 additional SKUs and 2 types.
                                                if (index > 0) {
                                                    additionalSkus.add(((BillingFlowParams.ProductDetailsParams) immutableList.get(index)).a.c);
                                                    additionalSkuTypes.add(((BillingFlowParams.ProductDetailsParams) immutableList.get(index)).a.d_4);
                                                }
                                                index++;
                                            }
                                            // This branch always writes the key, so the check
                                            // below rejects every such purchase on a client
                                            // without paylod.m.
                                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                            if (!skuDetailsTokens.isEmpty())
                                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                            if (!serializedDocIds.isEmpty())
                                                bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                            if (!additionalSkus.isEmpty()) {
                                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                            }
                                        }
                                        // Leaving the labelled block skips the buy-intent call.
                                        // billingResult is already set for the log and the
                                        // listener below.
                                        if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !paylod.m) {
                                            billingResult = v_2.n;
                                            paylod.f.u(a_2.l(21, 2, billingResult));
                                            paylod.c(billingResult);
                                            break launch;
                                        }
                                        if (skuDetails != null)
                                            throw null;
                                        boolean hasPackageName;
                                        // hasPackageName feeds the version choice below, where it
                                        // allows version 15.
                                        if (!TextUtils.isEmpty(productParams.a.b())) {
                                            bundle.putString("skuPackageName", productParams.a.b());
                                            hasPackageName = true;
                                        } else
                                            hasPackageName = false;
                                        if (!TextUtils.isEmpty(null))
                                            bundle.putString("accountName", null);
                                        // A PROXY_PACKAGE extra on the launching activity's intent
                                        // is forwarded together with that package's versionName.
                                        // When the package cannot be found, the literal "package
                                        // not found" is sent instead.
                                        Intent intent = activity2.getIntent();
                                        if (intent == null)
                                            q_2.e("BillingClient", "Activity's intent is null.");
                                        else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                            String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                            bundle.putString("proxyPackage", proxyPackage);
                                            try {
                                                bundle.putString("proxyPackageVersion", paylod.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                            } catch (PackageManager.NameNotFoundException e) {
                                                bundle.putString("proxyPackageVersion", "package not found");
                                            }
                                        }
                                        // Buy intent API version chosen from the client's supported features
                                        int buyIntentVersion = paylod.p && !immutableList.isEmpty() ? 17 : (paylod.n && hasPackageName) ? 15 : paylod.l ? 9 : 6;
                                        callable = new h4.q_2(paylod, buyIntentVersion, productId, productType, params, bundle);
                                        responseEventId = 78;
                                    } else {
                                        // Clients without paylod.k send no extras bundle. They
                                        // pass only the product id and type.
                                        callable = new r_2(paylod, productId, productType);
                                        responseEventId = 80;
                                    }
                                    // The 5000 ms limit given here matches the wait in future.get
                                    // below.
                                    Future future = paylod.f(callable, 5000L, null, paylod.c);
                                    try {
                                        if (future == null) {
                                            billingResult = v_2.j;
                                            paylod.f.u(a_2.l(25, 2, billingResult));
                                            paylod.c(billingResult);
                                        } else {
                                            // This blocks the calling thread for up to 5 seconds
                                            // while it waits for the buy-intent bundle.
                                            Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                            int buyResponseCode = q_2.a(buyIntentBundle, "BillingClient");
                                            String debugMessage = q_2.c(buyIntentBundle, "BillingClient");
                                            // On code 0 the PendingIntent from the bundle is
                                            // handed to ProxyBillingActivity. The result is set
                                            // without calling paylod.c.
                                            if (buyResponseCode == 0) {
                                                Intent proxyIntent = new Intent(activity2, ProxyBillingActivity.class);
                                                PendingIntent buyIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                                                proxyIntent.putExtra("BUY_INTENT", buyIntent);
                                                activity2.startActivity(proxyIntent);
                                                billingResult = v_2.i;
                                            } else {
                                                q_2.e("BillingClient", "Unable to buy item, Error response code: " + buyResponseCode);
                                                billingResult = v_2.a(buyResponseCode, debugMessage);
                                                // A non-null bundle logs event 23. A null one logs
                                                // the id chosen above for the path taken, 78 or 80.
                                                int eventId = buyIntentBundle != null ? 23 : responseEventId;
                                                paylod.f.u(a_2.l(eventId, 2, billingResult));
                                                paylod.c(billingResult);
                                            }
                                        }
                                    } catch (TimeoutException | CancellationException te) {
                                        q_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", te);
                                        billingResult = v_2.k;
                                        paylod.f.u(a_2.l(4, 2, billingResult));
                                        paylod.c(billingResult);
                                    } catch (Exception fe) {
                                        q_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", fe);
                                        billingResult = v_2.j;
                                        paylod.f.u(a_2.l(5, 2, billingResult));
                                        paylod.c(billingResult);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    billingResult = v_2.q;
                    paylod.f.u(a_2.l(12, 2, billingResult));
                }
                // Every branch above assigns billingResult before this point.
                Log.v("IABv3", "launchBillingFlow: " + billingResult.a + ", " + billingResult.b);
                int responseCode = billingResult.a;
                // Only non-zero codes reach the purchase manager; a successful launch is reported
                // elsewhere or not at all. The listener is cast to ManagerConnectionListener, so
                // any other listener type throws ClassCastException here.
                if (responseCode != 0) {
                    BillingManager.Listener listener = billingManager.listener;
                    if (listener != null) {
                        PurchaseManager purchaseManager = ((ManagerConnectionListener) listener).purchaseManager;
                        if (purchaseManager.config.enabled && purchaseManager.callback != null)
                            purchaseManager.notifyResult(false, responseCode);
                    }
                }
            } else {
                // A null or empty product list is reported with code -1. It is sent only when the
                // config is enabled and a callback is set.
                BillingManager.Listener listener = billingManager.listener;
                if (listener != null) {
                    PurchaseManager purchaseManager = ((ManagerConnectionListener) listener).purchaseManager;
                    if (purchaseManager.config.enabled && purchaseManager.callback != null)
                        purchaseManager.notifyResult(false, -1);
                }
            }
        }

    }

    public BillingFlowLauncher(BillingManager billingManager, Activity activity) {
        this.billingClient = billingManager;
        this.activity = activity;
    }
}
