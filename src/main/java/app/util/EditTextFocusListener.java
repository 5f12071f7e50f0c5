/*
 * Shows the soft keyboard for an EditText whenever it gains focus.
 */
package app.util;

import android.view.View;
import android.widget.EditText;

public class EditTextFocusListener implements View.OnFocusChangeListener {

    public final EditText editText;

    public EditTextFocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            EditText editText = this.editText;
            // Posting delays the request until the current focus change has finished. Losing focus
            // does nothing.
            editText.post(new FocusRunnable(editText, 0));
        }
    }
}
