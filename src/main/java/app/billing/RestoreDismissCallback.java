/*
 * Receives the outcome of a restore started by RestoreClickListener. It dismisses that listener's
 * dialog only when the restore succeeded and the dialog is still showing; a failed restore leaves
 * the dialog open.
 */
package app.billing;

import androidx.appcompat.app.AlertDialog;

import java.util.Objects;

public class RestoreDismissCallback implements PurchaseManager.RestoreCallback {
    public final RestoreClickListener outer;

    @Override
    public void onRestoreResult(boolean result) {
        RestoreClickListener docListener = this.outer;
        AlertDialog dialog = docListener.dialog;
        Objects.requireNonNull(docListener);
        if (result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public RestoreDismissCallback(RestoreClickListener restoreClickListener) {
        outer = restoreClickListener;
    }
}
