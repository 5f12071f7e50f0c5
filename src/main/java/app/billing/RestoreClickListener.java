/*
 * On a click, asks the FileExplorerActivity's billingManager to restore purchases, passing a
 * RestoreDismissCallback and the dialog's view. The activity must be a FileExplorerActivity, or
 * the cast throws.
 */
package app.billing;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bridania.xdplayer.activities.FileExplorerActivity;

public class RestoreClickListener implements View.OnClickListener {
    public final Activity activity;
    public final AlertDialog dialog;
    public final View view;

    public RestoreClickListener(Activity activity, AlertDialog dialog, View view) {
        this.activity = activity;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ((FileExplorerActivity) this.activity).billingManager.restorePurchases(new RestoreDismissCallback(this), view);
    }
}
