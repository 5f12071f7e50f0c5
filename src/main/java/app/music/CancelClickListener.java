/*
 * Handles a cancel click on a dialog that holds an edit text: it hides the soft keyboard for that
 * edit text, then dismisses the dialog, and changes nothing else.
 */
package app.music;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import app.util.DialogHelper;

public class CancelClickListener implements View.OnClickListener {
    public final AppCompatEditText editText;
    public final AlertDialog dialog;

    public CancelClickListener(PlaylistFragment fragment, AppCompatEditText text, AlertDialog alertDialog) {
        editText = text;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.setSoftInputShown(editText, false);
        dialog.dismiss();
    }
}
