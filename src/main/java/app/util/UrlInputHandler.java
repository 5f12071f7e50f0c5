/*
 * Builds the network stream dialog and validates the typed URL, launching PlayerActivity with it
 * on success. showUrlDialog wires both the keyboard Go action and the Play button to submitUrl,
 * which either shows an error on the layout or starts the player and dismisses the dialog.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.bridania.xdplayer.activities.PlayerActivity;
import com.bridania.xdplayer.content.ScanState;
import com.google.android.material.textfield.TextInputLayout;

import hdvideoplayer.videoplayer.xdplayer.R;

public class UrlInputHandler {
    /**
     * The network stream dialog: a URL field whose Go key and Play button submit it; a URL that
     * fails the check keeps the dialog open with the error under the field.
     */
    public static AlertDialog showUrlDialog(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_network_url, null, false);
        final TextInputLayout layout = view.findViewById(R.id.url_layout);
        final EditText editText = view.findViewById(R.id.url_text);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.url_hint).setView(view)
                .setPositiveButton(R.string.url_play, null).setNegativeButton(R.string.cancel, null).show();
        editText.setOnEditorActionListener(new UrlEditorActionListener(layout, activity, editText, dialog));
        // The Play button gets a null listener in the builder and is replaced here after show(),
        // because getButton returns the button only once the dialog is shown. This listener does
        // not auto-dismiss, so rejected input keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> submitUrl(layout, activity, editText, dialog));
        return dialog;
    }

    public static boolean submitUrl(TextInputLayout textInputLayout, Activity activity, EditText editText, Dialog dialog) {
        if (activity.isFinishing()) {
            return false;
        }
        String trim = editText.getText().toString().trim();
        // The check is loose: after trimming, the text needs a dot and a slash and no space, so
        // "site.com/v.mp4" passes while "" or "my file.mkv" fails.
        if (trim.contains(" ") || !trim.contains(".") || !trim.contains("/")) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(activity.getString(R.string.invalid_url, "https://google.com/example.mkv"));
            return false;
        }
        ScanState.scanCounter = -1;
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("url", trim);
        activity.startActivity(intent);
        dialog.dismiss();
        return true;
    }
}
