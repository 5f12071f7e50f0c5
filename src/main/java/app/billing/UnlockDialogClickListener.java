/*
 * Handles clicks in an unlock dialog tied to a product id. The unlock-all button logs a buy event
 * and opens the VIP dialog with the same listener; any other view logs a click and is passed to
 * the listener. Either way the dialog is then dismissed, and nothing happens once the activity is
 * finishing.
 */
package app.billing;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.util.AnalyticsLogger;

public class UnlockDialogClickListener implements View.OnClickListener {
    public final String productId;
    public final Activity activity;
    public final View.OnClickListener listener;
    public final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        if (!this.activity.isFinishing()) {
            if (v.getId() == R.id.btn_unlock_all) {
                AnalyticsLogger.logEvent(this.productId, "UnlockDialog/ClickBuy");
                // false makes the VIP dialog show the purchase offer rather than the premium view.
                VipDialogs.showVipDialog(this.activity, this.listener, false);
            } else if (this.listener != null) {
                AnalyticsLogger.logEvent(this.productId, "UnlockDialog/Click");
                this.listener.onClick(v);
            }

            this.dialog.dismiss();
        }

    }

    public UnlockDialogClickListener(Activity activity, String productId, View.OnClickListener listener, AlertDialog dialog) {
        this.activity = activity;
        this.productId = productId;
        this.listener = listener;
        this.dialog = dialog;
    }
}
