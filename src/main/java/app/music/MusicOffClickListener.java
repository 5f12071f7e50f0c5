/*
 * Dialog click handler that records a showMusicOff analytics event, then writes false under a
 * fixed key in the app preferences, whatever button was pressed.
 */
package app.music;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.core.AppContextWrapper;
import app.util.AnalyticsLogger;
import app.util.AppPreferences;

public final class MusicOffClickListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    public static final MusicOffClickListener INSTANCE = new MusicOffClickListener();

    @Override
    public void onClick(DialogInterface dialog, int id) {
        AnalyticsLogger.logEvent("Setting", "showMusicOff");
        SharedPreferences sp = AppPreferences.getPreferences(AppContextWrapper.appContext);
        sp.edit().putBoolean("VR1LMrV3", false).apply();
    }
}
