package app.billing;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.google.android.material.snackbar.Snackbar;

import app.core.AppContextWrapper;
import app.util.PrefsHelper;
import billing.BillingConnector;
import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's purchase presenter over BillingManager: it connects the Play Billing client, keeps the
 * remove-ads state, starts the lifetime purchase, restores owned purchases and tells its
 * listeners. Where no Play Store answers, the client never connects and every purchase ends unpaid.
 */
public class PurchaseManager {
    public static final String LIFETIME_SKU = "lifetime_subscription";
    /** The store's formatted price of the lifetime purchase, once its details are known. */
    public static String lifetimePrice;

    public final PurchaseState state = new PurchaseState();
    public final ArrayList<StateListener> listeners = new ArrayList<>();
    public BillingConnector connector;
    public ManagerConnectionListener listener;
    public boolean connected;
    /** The code of the latest purchase request; its result is reported under it. */
    public int requestCode;

    public interface StateListener {
        void onResult(int requestCode, boolean success, int responseCode);

        void applyState(PurchaseState state);
    }

    public interface RestoreCallback {
        void onRestoreResult(boolean restored);
    }

    public static class PurchaseState {
        /** True once the lifetime purchase (remove ads, premium themes) is owned. */
        public boolean adsRemoved;
        public boolean removeAdsAvailable = true;
        /** True while a purchase started here waits for its result. */
        public boolean active;
    }

    public PurchaseManager() {
        state.adsRemoved = PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).getBoolean("adRemoved", false);
    }

    public void connect() {
        if (connector == null) {
            connector = new BillingConnector();
            listener = new ManagerConnectionListener(this);
            connector.listener = listener;
        }
        if (!connected) {
            connector.connect(AppContextWrapper.application, listener);
        }
    }

    /** Called once the client is connected: reads the owned purchases and the lifetime price. */
    public void onConnected() {
        connected = true;
        queryPurchases();
        connector.queryProductDetails(new BillingManager.ProductDetailsCallback() {
            @Override
            public void onProductDetails(List<ProductDetails> details) {
                if (details != null && !details.isEmpty() && details.get(0).getOneTimePurchaseOfferDetails() != null) {
                    lifetimePrice = details.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice();
                }
            }
        });
    }

    public void launchPurchase(Activity activity, int requestCode) {
        this.requestCode = requestCode;
        state.active = true;
        if (connector != null && connector.isReady()) {
            connector.queryProductDetails(new BillingFlowLauncher(connector, activity));
        } else {
            notifyStateChanged(false, BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
        }
    }

    public void queryPurchases() {
        if (connector != null && connector.isReady()) {
            new BillingSetupNotifier(connector, new BillingManager.PurchasesCallback() {
                @Override
                public void onResult(boolean success, List<PurchaseResult> purchases) {
                    applyPurchases(purchases);
                }
            }).start();
        }
    }

    public void restorePurchases(final RestoreCallback callback, final View view) {
        connect();
        new BillingSetupNotifier(connector, new BillingManager.PurchasesCallback() {
            @Override
            public void onResult(boolean success, List<PurchaseResult> purchases) {
                boolean restored = applyPurchases(purchases);
                int message = restored ? R.string.restore_success : R.string.restore_no_purchase;
                if (view != null) {
                    Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
                } else {
                    Toast.makeText(AppContextWrapper.application, message, Toast.LENGTH_LONG).show();
                }
                if (callback != null) {
                    callback.onRestoreResult(restored);
                }
            }
        }).start();
    }

    /** Marks the lifetime purchase as owned when the list holds it; returns whether it does. */
    public boolean applyPurchases(List<PurchaseResult> purchases) {
        for (PurchaseResult purchase : purchases) {
            if (LIFETIME_SKU.equals(purchase.sku)) {
                if (!state.adsRemoved) {
                    PrefsHelper.setBoolean("adRemoved", true);
                    state.adsRemoved = true;
                    refreshListeners();
                }
                return true;
            }
        }
        return false;
    }

    public void refreshListeners() {
        for (StateListener stateListener : new ArrayList<>(listeners)) {
            stateListener.applyState(state);
        }
    }

    public void notifyStateChanged(boolean success, int responseCode) {
        state.active = false;
        for (StateListener stateListener : new ArrayList<>(listeners)) {
            stateListener.onResult(requestCode, success, responseCode);
        }
    }
}
