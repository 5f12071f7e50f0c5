/*
 * Runnable that asks DialogHelper to show the soft keyboard for one EditText.
 * EditTextFocusListener posts it when the field gains focus.
 */
package app.util;

import android.widget.EditText;

public final class FocusRunnable implements Runnable {

    public final EditText editText;
    public final int mode;

    public FocusRunnable(EditText editText, int mode) {
        this.mode = mode;
        // Every mode stores the same field. mode is kept only so run can pick its branch.
        switch (mode) {
            case 0:
                this.editText = editText;
                break;
            case 1:
                this.editText = editText;
                break;
            default:
                this.editText = editText;
                break;
        }
    }

    @Override
    public final void run() {
        // Every mode, including values other than 0 and 1, ends in the same call that shows the
        // keyboard.
        switch (this.mode) {
            case 0:
                DialogHelper.setSoftInputShown(this.editText, true);
                return;
            case 1:
                DialogHelper.setSoftInputShown(this.editText, true);
                return;
            default:
                DialogHelper.setSoftInputShown(this.editText, true);
                return;
        }
    }
}
