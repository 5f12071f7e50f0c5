/*
 * Forwards a dialog button click, with the dialog and the button index, to a wrapped listener, and
 * ignores the click when that listener is null.
 */
package app.billing;

import android.content.DialogInterface;

public class ClickListenerWrapper implements DialogInterface.OnClickListener {
    public final DialogInterface.OnClickListener listener;

    public ClickListenerWrapper(DialogInterface.OnClickListener onClickListener) {
        listener = onClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }
}
