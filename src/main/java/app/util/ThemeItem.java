/*
 * One selectable theme: a title, a thumbnail and a preferences key, plus a premium flag that is
 * true only for lockable themes whose key is absent from the ThemeSP preferences file.
 */
package app.util;

import android.content.SharedPreferences;

import app.core.AppContextWrapper;

public class ThemeItem {
	public final int thumbRes;
	public final String key;
	public boolean premium;
	public final int titleRes;

	public ThemeItem(int titleRes, int colorRes, int thumbRes, String key, boolean lockable) {
		this.titleRes = titleRes;
		this.thumbRes = thumbRes;
		this.key = key;
		// Reading this field makes sure ThemeManager is initialised
		ThemeItem systemTheme = ThemeManager.systemTheme;
		SharedPreferences prefs = AppContextWrapper.application.getSharedPreferences("ThemeSP", 0);
		// & on booleans evaluates both sides but gives the same result as && here.
		this.premium = !prefs.contains(this.key) & lockable;
	}
}
