/*
 * Cancel handler that finishes the given activity when the dialog is cancelled, unless the
 * activity is already finishing.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;

public class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    public final Activity activity;

    public FinishOnCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

}
