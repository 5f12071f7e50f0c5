/*
 * Shared constants for the player UI: language names, and sort, rotation and aspect-ratio
 * resources kept in index-aligned arrays, plus network endpoints.
 */
package app.util;

import android.content.pm.ActivityInfo;
import android.os.Build;

import hdvideoplayer.videoplayer.xdplayer.R;

public class AppConstants {

    /**
     * Not final, so other code can reassign it at run time.
     */
    public static String HOST = "app-host.example";

    /**
     * Each language is written in its own script.
     */
    public static final String[] LANGUAGE_NAMES = {"English", "Deutsch", "Español",
            "Français", "Indonesia", "Português", "Русский", "العربية", "Čeština",
            "Italiano", "日本語", "한국어", "Polski", "简体中文", "繁體中文", "Έλληνικά",
            "فارسی", "हिन्दी", "Magyar", "Nederlands", "ไทย", "Türkçe", "Українська",
            "Svenska", "Bahasa Melayu", "Tiếng Việt", "Dansk", "Română", "Slovenčina",
            "Suomi", "Filipino","ಕನ್ನಡ", "मराठी", "മലയാളം", "தமிழ்", "తెలుగు", "ਪੰਜਾਬੀ", "اُردُو"};

    public static final boolean ENABLED_FLAG = true;

    /**
     * SORT_OPTION_IDS, SORT_OPTION_TOASTS and SORT_INDEXES share indexes. For example, entry 2 is
     * size in each, together with its toast title and description pair.
     */
    public static final int[] SORT_OPTION_IDS = { R.id.sort_by_name,
            R.id.sort_by_date,
            R.id.sort_by_size,
            R.id.sort_by_length};
    public static final int[][] SORT_OPTION_TOASTS = {  {R.string.sort_by_name_toast, R.string.sort_by_name_toast_desc},
            {R.string.sort_by_date_toast, R.string.sort_by_date_toast_desc},
            {R.string.sort_by_size_toast, R.string.sort_by_size_toast_desc},
            {R.string.sort_by_length_toast, R.string.sort_by_length_toast_desc}};
    public static final int[] SORT_INDEXES = {0, 1, 2, 3};
    /**
     * ORIENTATION_MODES, ROTATION_ICONS, ROTATION_LABELS and ROTATION_LOCK_LABELS are aligned: 0
     * is auto-rotate, 1 is landscape and 2 is portrait. The lock labels differ only for the two
     * fixed modes.
     */
    public static final int[] ORIENTATION_MODES = { ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT };
    public static final int[] ROTATION_ICONS = { R.drawable.ic_rotation, R.drawable.ic_rotation_landscape, R.drawable.ic_rotation_portrait };
    public static final int[] ROTATION_LABELS = { R.string.auto_rotate, R.string.landscape, R.string.portrait };
    public static final int[] ROTATION_LOCK_LABELS = { R.string.auto_rotate, R.string.landscape_locked, R.string.portrait_locked };
    /**
     * Chosen once when the class loads: API level 28 and above gets the HTTPS address on port
     * 8080, and older releases get the plain HTTP one.
     */
    public static final String AD_URL = Build.VERSION.SDK_INT >=28?"https://ad.player.example:8080/player":"http://ad.player.example/player";
    /**
     * Seven ratio modes, in order: fill, fit, original, stretch, 16:9, 4:3 and 18:9.
     */
    public static final int[] RATIO_ICONS = { R.drawable.ic_ratio_fill, R.drawable.ic_ratio_fit, R.drawable.ic_ratio_original, R.drawable.ic_ratio_stretch, R.drawable.ic_ratio_16_9, R.drawable.ic_ratio_4_3, R.drawable.ic_ratio_18_9 };
}
