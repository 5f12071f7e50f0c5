/*
 * Shows the soft keyboard when the edit text gains focus. The call is posted to the text view's
 * queue, so it runs after the current focus change has been handled rather than inside it.
 */
package app.playlist.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.bridania.xdplayer.activities.MusicPlayActivity;

public class KeyboardShowFocusListener implements View.OnFocusChangeListener {

    public final MusicPlayActivity activity;
    public final AppCompatEditText text;

    public KeyboardShowFocusListener(MusicPlayActivity activity, AppCompatEditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing here, and the keyboard is not hidden.
        if (hasFocus)
            text.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(text, 0);
                }
            });
    }
}
