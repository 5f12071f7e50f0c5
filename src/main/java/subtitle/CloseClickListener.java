/*
 * Dismisses the popup passed to the constructor whenever the view this listener is set on is
 * clicked.
 */
package subtitle;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The close button of a popup.
 */
public class CloseClickListener implements View.OnClickListener {
    public final PopupWindow popup;

    public CloseClickListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
