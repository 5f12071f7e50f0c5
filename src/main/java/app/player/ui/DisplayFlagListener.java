/*
 * Keeps the display flags in an OverlaySettings object in step with three checkboxes, each mapped
 * to a bit taken from the flagBits array. The change stays in memory until PositionDialogListener
 * writes settings.flags to preferences.
 */
package app.player.ui;

import android.widget.CompoundButton;

import hdvideoplayer.videoplayer.xdplayer.R;

public class DisplayFlagListener implements CompoundButton.OnCheckedChangeListener {
    public final int[] flagBits;
    public final InfoOverlay.OverlaySettings settings;

    public DisplayFlagListener(InfoOverlay.OverlaySettings settings, int[] flagBits) {
        this.settings = settings;
        this.flagBits = flagBits;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int viewId = buttonView.getId();
        int index;
        // flagBits must follow this order: 0 remaining time, 1 clock, 2 battery. Any other view is
        // ignored.
        if (viewId == R.id.remaining_time_check) {
            index = 0;
        } else if (viewId == R.id.clock_check) {
            index = 1;
        } else if (viewId == R.id.battery_check) {
            index = 2;
        } else {
            return;
        }
        InfoOverlay.OverlaySettings overlaySettings;
        if (isChecked) {
            overlaySettings = this.settings;
            overlaySettings.flags |= this.flagBits[index];
            return;
        }
        overlaySettings = this.settings;
        // XOR with -1 is bitwise NOT, so only this checkbox's bits are cleared and the others are
        // kept.
        overlaySettings.flags &= this.flagBits[index] ^ -1;
    }
}
