/*
 * Moves focus to an EditText as soon as its dialog is shown. If an EditTextFocusListener is
 * attached, that focus gain then brings up the keyboard.
 */
package app.util;

import android.content.DialogInterface;
import android.widget.EditText;

public class ShowFocusListener implements DialogInterface.OnShowListener {

    public final EditText editText;

    public ShowFocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        editText.requestFocus();
    }

}
