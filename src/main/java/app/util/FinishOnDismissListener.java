/*
 * Dismiss handler that finishes the given activity whenever the dialog is dismissed, however that
 * happens, unless the activity is already finishing.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;

public class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    public final Activity activity;

    public FinishOnDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

}
