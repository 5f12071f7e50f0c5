/*
 * Shows the soft keyboard for the given edit text whenever the view this listener watches gains
 * focus; losing focus does nothing.
 */
package app.music;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.DialogHelper;

public class KeyboardOnFocusListener implements View.OnFocusChangeListener {

    public final AppCompatEditText editText;

    public KeyboardOnFocusListener(PlaylistFragment fragment, AppCompatEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Posting runs the keyboard request later on the view's message queue instead of
            // inside the focus callback itself.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.setSoftInputShown(editText, true);
                }
            });
        }
    }
}
