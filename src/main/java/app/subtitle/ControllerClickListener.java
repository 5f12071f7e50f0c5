/*
 * Dialog button handler that sends every click, whichever button was pressed, to the stored
 * controller's dismiss method.
 */
package app.subtitle;

import android.content.DialogInterface;

public class ControllerClickListener implements DialogInterface.OnClickListener {
    public final PlayerController controller;

    public ControllerClickListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.dismiss();
    }
}
