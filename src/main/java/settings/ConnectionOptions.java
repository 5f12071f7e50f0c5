package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences that hold the audio effect settings (bass boost, virtualizer, reverb), in the
 * same file as the equalizer presets.
 */
public final class ConnectionOptions {
    public static SharedPreferences prefs;

    private ConnectionOptions() {
    }

    public static SharedPreferences init(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("instashot", Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
