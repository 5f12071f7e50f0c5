package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.bridania.xdplayer.activities.PlayerActivity;
import com.bridania.xdplayer.content.ScanState;
import com.google.android.material.textfield.TextInputLayout;

import hdvideoplayer.videoplayer.xdplayer.R;

public class UrlInputHandler {
    public static boolean submitUrl(TextInputLayout textInputLayout, Activity activity, EditText editText, Dialog dialog) {
        // A finishing activity gets no error shown and starts nothing.
        if (activity.isFinishing()) {
            return false;
        }
        String trim = editText.getText().toString().trim();
        // This is a loose check, not URL parsing. "example.com/a.mp4" passes, while "example.com"
        // (no slash) and "a b.com/x" (space) fail.
        if (trim.contains(" ") || !trim.contains(".") || !trim.contains("/")) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(activity.getString(R.string.invalid_url, "https://google.com/example.mkv"));
            return false;
        }
        ScanState.scanCounter = -1;
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("url", trim);
        activity.startActivity(intent);
        // The dialog closes only after the player activity has been started. Returning true marks
        // the action as consumed.
        dialog.dismiss();
        return true;
    }
}
