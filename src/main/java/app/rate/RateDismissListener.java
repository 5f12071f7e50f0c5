/*
 * Dismiss listener for the rate dialog that holds the callback given at construction; on dismiss
 * it only checks that callback for null when one is present.
 */
package app.rate;

import android.content.DialogInterface;

import java.util.Objects;

import app.rate.common.RateCallback;

public class RateDismissListener implements DialogInterface.OnDismissListener {

    public final RateCallback callback;

    public RateDismissListener(final RateDialog parent, final RateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        if (callback != null) {
            Objects.requireNonNull(callback);
        }
    }
}
