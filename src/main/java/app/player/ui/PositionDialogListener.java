/*
 * When the dialog is confirmed, reads the spinner choice into the shared OverlaySettings and saves
 * both the flags and the mode under the keys InfoOverlay reads.
 */
package app.player.ui;

import android.content.DialogInterface;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.util.PrefsHelper;

public class PositionDialogListener implements DialogInterface.OnClickListener {
    public final InfoOverlay.OverlaySettings settings;

    public PositionDialogListener(InfoOverlay.OverlaySettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Spinner item 1 selects remaining-time mode; any other index turns it off.
        boolean remainingTimeMode = ((Spinner) ((AlertDialog) dialog).findViewById(R.id.position_spinner)).getSelectedItemPosition() == 1;
        this.settings.remainingTimeMode = remainingTimeMode;
        PrefsHelper.setInt("DFWEsdO6", this.settings.flags);
        // Only the key's presence matters, because InfoOverlay checks it with contains, so turning
        // the mode off removes the key.
        if (remainingTimeMode) {
            PrefsHelper.setInt("xybhGHSK", 1);
        } else {
            PrefsHelper.remove("xybhGHSK");
        }
    }
}
