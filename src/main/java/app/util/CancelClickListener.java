/*
 * Button listener that cancels the dialog it was clicked in; the helper passed to the constructor
 * is not used.
 */
package app.util;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener(DialogHelper dialogHelper) {}

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
