/*
 * Receives battery-change broadcasts and copies the reported level into an InfoOverlay, redrawing
 * its text only when the level changed and the overlay is shown.
 */
package app.player.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryLevelReceiver extends BroadcastReceiver {
    public final InfoOverlay overlay;

    public BatteryLevelReceiver(InfoOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing level extra reads as 0.
        int level = intent.getIntExtra("level", 0);
        if (this.overlay.batteryLevel != level) {
            this.overlay.batteryLevel = level;
            if (this.overlay.shown) {
                this.overlay.updateText();
            }
        }
    }
}
