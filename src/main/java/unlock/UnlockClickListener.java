/*
 * Routes clicks from the unlock dialog's buttons. btn_iab logs an event and launches a purchase
 * tagged with the dialog's requestId; btn_watch_ad calls requestUnlock.
 */
package unlock;

import android.view.View;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.util.AnalyticsLogger;

public class UnlockClickListener implements View.OnClickListener {

    public final UnlockDialog dialog;

    public UnlockClickListener(UnlockDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the activity is null or finishing; any other view id does
        // nothing.
        if (dialog.activity == null || dialog.activity.isFinishing()) return;
        if (v.getId() == R.id.btn_iab) {
            AnalyticsLogger.logEvent(dialog.source, "VIPDialog/RemoveAd");
            dialog.purchaseManager.launchPurchase(dialog.activity, dialog.requestId);
        } else if (v.getId() == R.id.btn_watch_ad) {
            dialog.requestUnlock();
        }
    }
}
