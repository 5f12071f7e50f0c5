package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import app.core.AppContextWrapper;

/**
 * Stand-in for an analytics and remote-config service (none is reachable here): events are
 * written to the local log, and the remote config is the JSON stored under the default
 * preference "remote_config" (empty when unset), read by init. As a fetched config would, init
 * hands each of its values on to the app's config store (the default preferences that
 * PrefsHelper reads, e.g. "update" and "rateType"): numbers and flags as such, anything else as
 * text.
 */
public class AnalyticsLogger {
    public static final String TAG = "Analytics";
    public static JSONObject config;

    public static void init() {
        String json = PrefsHelper.getString("remote_config", null);
        JSONObject loaded = null;
        if (json != null) {
            try {
                loaded = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        config = loaded != null ? loaded : new JSONObject();
        SharedPreferences.Editor store = PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit();
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = config.opt(key);
            if (value instanceof Integer) {
                store.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                store.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                store.putFloat(key, ((Number) value).floatValue());
            } else if (value instanceof Boolean) {
                store.putBoolean(key, (Boolean) value);
            } else {
                store.putString(key, String.valueOf(value));
            }
        }
        store.apply();
    }

    public static JSONObject getConfig() {
        if (config == null) {
            init();
        }
        return config;
    }

    public static boolean isFeatureEnabled(String key) {
        return getConfig().optBoolean(key, false);
    }

    public static void logEvent(String category, String action) {
        Log.i(TAG, category + ": " + action);
    }

    /**
     * Events from a screen: the category is the screen's class name.
     */
    public static void logEvent(Context context, String action) {
        logEvent(context == null ? "App" : context.getClass().getSimpleName(), action);
    }
}
