package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings: the default shared preferences, plus the language and equalizer choices kept
 * in the "instashot" preferences.
 */
public class AppPreferences {

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Index into AppConstants.LANGUAGE_NAMES, or -1 for the system language.
     */
    public static int getLanguageIndex(Context context) {
        return context.getSharedPreferences("instashot", Context.MODE_PRIVATE).getInt("language", -1);
    }

    public static int getEqualizerPreset(Context context) {
        return context.getSharedPreferences("instashot", Context.MODE_PRIVATE).getInt("equalizer_effect_current", 0);
    }

    public static void markRated(Context context, boolean rated) {
        getPreferences(context).edit().putBoolean("hasRated", rated).apply();
    }
}
