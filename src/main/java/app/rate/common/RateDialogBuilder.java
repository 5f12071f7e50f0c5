package app.rate.common;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds the rate dialogs: an AlertDialog whose content is the dialog's own view.
 */
public class RateDialogBuilder extends AlertDialog.Builder {
    public RateDialogBuilder(Context context) {
        super(context);
    }
}
