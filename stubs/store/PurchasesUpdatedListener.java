package store;

import java.util.List;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import billing.BillingListener;
import billing.ProductQueryListener;

// Stand-in for the billing library's purchases listener as the shrunk tasks call it, with the handler
// that answers a product query.
public interface PurchasesUpdatedListener extends BillingListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);

    final class ProductQueryHandler implements ProductQueryListener {
        public final Callback callback;

        public ProductQueryHandler(Callback callback) {
            this.callback = callback;
        }

        public interface Callback {
            void onResult(List<ProductDetails> products);
        }
    }
}
