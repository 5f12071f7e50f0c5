/*
 * Static shortcuts over the application's default SharedPreferences, looked up from
 * AppContextWrapper.application on every call, so that field must be set before any method runs.
 * Writes go through apply, which updates the in-memory values at once and writes to disk in the
 * background.
 */
package app.util;

import android.preference.PreferenceManager;

import app.core.AppContextWrapper;

public class PrefsHelper {
	public static void setInt(String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().putInt(key, value).apply();
	}

	public static void setBoolean(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().putBoolean(key, value)
				.apply();
	}

	public static boolean contains(String key) {
		return PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).contains(key);
	}

	/**
	 * The getters return the default when the key is absent, and throw ClassCastException when the
	 * key holds a value of another type.
	 */
	public static int getInt(String key, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).getInt(key, defaultValue);
	}

	public static long getLong(String key, long defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).getLong(key, defaultValue);
	}

	public static String getString(String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).getString(key,
				defaultValue);
	}

	/**
	 * Removing an absent key does nothing; after a removal, contains reports false for that key.
	 */
	public static void remove(String key) {
		PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().remove(key).apply();
	}
}
