/*
 * Keeps the chosen theme as an index into themes, and themeStyles and playerThemeStyles hold the
 * matching style at the same index. getCurrentTheme resolves the index lazily: first the key
 * stored under T4QHZvAU, then a leftover darkTheme flag, then either auto mode (-2) or the first
 * theme. setTheme changes the cached index and persists the theme's key. The static block decides
 * whether auto mode is the default and builds the theme list.
 */
package app.util;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import app.core.AppContextWrapper;
import hdvideoplayer.videoplayer.xdplayer.R;

public class ThemeManager {
	public static final int[] playerThemeStyles;
	public static final ThemeItem[] themes;
	public static final int[] themeStyles;
	public static final ThemeItem systemTheme;
	/**
	 * -1 means not yet loaded and -2 means follow the system night mode; any other value is an
	 * index into themes.
	 */
	public static int currentTheme = -1;
	public static final boolean useSystemDefault;

	public static int getCurrentTheme() {
		int i = ThemeManager.currentTheme;
		if (-1 == i) {
			// indexOfTheme returns -1 for a null or unknown key, which sends the lookup on down
			// the fallback chain.
			ThemeManager.currentTheme = indexOfTheme(PrefsHelper.getString("T4QHZvAU", null));
			if (ThemeManager.currentTheme == -1) {
				SharedPreferences preferences = AppPreferences.getPreferences(AppContextWrapper.application);
				if (preferences.contains("darkTheme")) {
					boolean isDarkTheme = preferences.getBoolean("darkTheme", false);
					// The darkTheme flag is removed once read. When it was true, setTheme saves
					// the Dark key, so later launches find the stored key instead.
					preferences.edit().remove("darkTheme").apply();
					if (isDarkTheme) {
						ThemeManager.currentTheme = indexOfTheme("Dark");
						setTheme(ThemeManager.currentTheme);
						return ThemeManager.currentTheme;
					}
				}
				if (useSystemDefault) {
					ThemeManager.currentTheme = -2;
				} else
					ThemeManager.currentTheme = 0;
			}
		}
		// Auto mode is resolved from the configuration on every call and never cached, so it
		// follows changes to the system setting.
		if (ThemeManager.currentTheme == -2) {
			// uiMode & 48 is the night-mode mask: 32 is UI_MODE_NIGHT_YES, 16 is NO and 0 is
			// UNDEFINED. Only 32 maps to Dark (index 1), and every other value maps to 0.
			i = AppContextWrapper.application.getResources().getConfiguration().uiMode & 48;
			if (i != 0 && i != 16 && i == 32) {
				return indexOfTheme("Dark");
			}
			return 0;
		}
		return ThemeManager.currentTheme;
	}

	public static void setTheme(int theme) {
		ThemeManager.currentTheme = theme;
		// theme must be a valid index into themes, so the auto value -2 can't be passed here.
		ThemeItem item = ThemeManager.themes[theme];
		PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit()
				.putString("T4QHZvAU", item.key).apply();
	}

	public static int indexOfTheme(String key) {
		int index = 0;
		for (int length = themes.length; index < length; index++) {
			if (themes[index].key.equals(key))
				return index;
		}
		return -1;
	}

	public static boolean isAutoTheme() {
		return currentTheme == -2;
	}

	public static boolean isCustomTheme() {
		// In auto mode this compares the resolved index, so a system in night mode counts as
		// custom.
		return getCurrentTheme() != 0;
	}

	static {
		boolean useSystem = true;
		int sdkInt = Build.VERSION.SDK_INT;
		// Auto mode is the default on API 29 and later, and on API 28 only on Samsung devices.
		if (sdkInt < 29) {
			useSystem = sdkInt >= 28 && "samsung".equalsIgnoreCase(Build.MANUFACTURER);
		}
		useSystemDefault = useSystem;
		themeStyles =
				new int[] {R.style.NormalTheme, R.style.DarkTheme, R.style.BlackTheme, R.style.Theme4, R.style.Theme5,
						R.style.Theme6, R.style.Theme7, R.style.Theme8, R.style.Theme9};
		// Light and Dark share the same player style.
		playerThemeStyles =
				new int[] {R.style.PlayerTheme, R.style.PlayerTheme, R.style.PlayerTheme_Black,
						R.style.PlayerTheme_Theme4, R.style.PlayerTheme_Theme5, R.style.PlayerTheme_Theme6,
						R.style.PlayerTheme_Theme7, R.style.PlayerTheme_Theme8, R.style.PlayerTheme_Theme9};
		Log.e("item_theme", "eeeeee");
		// Each ThemeItem constructor reads the ThemeSP preferences, so
		// AppContextWrapper.application must be set before this class is first used.
		systemTheme = new ThemeItem(R.string.follow_system, 0, 0, "System", false);
		// Order matters: the indices must line up with themeStyles and playerThemeStyles, 0 serves
		// as the Light fallback, and RateDialogTask treats 1 and 2 as dark themes.
		themes = new ThemeItem[] {
				new ThemeItem(R.string.theme_name_1, R.color.themeMainColor1, R.mipmap.theme_thumb_thumb_1, "Light",
						false),
				new ThemeItem(R.string.theme_name_2, R.color.themeMainColor2, R.mipmap.theme_thumb_thumb_2, "Dark",
						false),
				new ThemeItem(R.string.theme_name_3, R.color.themeMainColor3, R.mipmap.theme_thumb_thumb_3, "Black",
						true),
				new ThemeItem(R.string.theme_name_4, R.color.themeMainColor4, R.mipmap.theme_thumb_thumb_4, "Purple",
						true),
				new ThemeItem(R.string.theme_name_5, R.color.themeMainColor5, R.mipmap.theme_thumb_thumb_5, "Green",
						true),
				new ThemeItem(R.string.theme_name_6, R.color.themeMainColor6, R.mipmap.theme_thumb_thumb_6, "Red", true),
				new ThemeItem(R.string.theme_name_7, R.color.themeMainColor7, R.mipmap.theme_thumb_thumb_7,
						"DarkPurple", true),
				new ThemeItem(R.string.theme_name_8, R.color.themeMainColor8, R.mipmap.theme_thumb_thumb_8, "Blue",
						true),
				new ThemeItem(R.string.theme_name_9, R.color.themeMainColor9, R.mipmap.theme_thumb_thumb_9,
						"BrightBlue", true),};
	}
}
