/*
 * Makes a whole row clickable by toggling the CheckBox that must be the row's first child.
 */
package app.player.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

public class CheckRowClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        ((CheckBox) ((ViewGroup) v).getChildAt(0)).toggle();
    }
}
