/*
 * Editor-action listener for the network URL field that hands the Go key to
 * UrlInputHandler.submitUrl, using the layout, activity, text field and dialog it was built with.
 */
package app.util;

import android.app.Activity;

public class UrlEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    public final com.google.android.material.textfield.TextInputLayout textLayout;
    public final Activity activity;
    public final android.widget.EditText urlText;
    public final androidx.appcompat.app.AlertDialog dialog;

    public UrlEditorActionListener(com.google.android.material.textfield.TextInputLayout textInputLayout, Activity activity, android.widget.EditText editText, androidx.appcompat.app.AlertDialog dialog) {
        this.textLayout = textInputLayout;
        this.activity = activity;
        this.urlText = editText;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(android.widget.TextView textView, int actionId, android.view.KeyEvent keyEvent) {
        // Action id 2 is EditorInfo.IME_ACTION_GO; true is returned only for Go with an accepted
        // URL, so other actions and rejected input fall through to the default editor handling.
        if (actionId != 2 || !UrlInputHandler.submitUrl(this.textLayout, this.activity, this.urlText, this.dialog)) {
            return false;
        }
        return true;
    }
}
