/*
 * Application class that applies a locale chosen from the stored language index to its resources.
 * attachBaseContext computes the locale before calling super, and getResources reapplies it on
 * every call. onCreate records the static instance before the base setup runs.
 */
package com.bridania.xdplayer.application;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import app.base.BaseApplication;
import app.core.AppContextWrapper;
import app.util.AppPreferences;
import app.util.DurationFormatter;

import java.util.Locale;

public class XPlayerApplication extends BaseApplication {

    public static XPlayerApplication instance;
    public Locale locale;

    @Override
    public void attachBaseContext(Context base) {
        this.locale = DurationFormatter.getLocale(AppPreferences.getLanguageIndex(base));
        applyLocale(base.getResources(), locale);
        super.attachBaseContext(base);
    }

    public static void applyLocale(Resources resources, Locale target) {
        // Returns early when there is nothing to apply or the configuration already has the target
        // locale, so repeated getResources calls skip updateConfiguration.
        if (resources == null || target == null) return;

        Configuration config = resources.getConfiguration();
        if (target.equals(config.locale)) return;

        int sdkInt = Build.VERSION.SDK_INT;

        config.setLocale(target);
        // From API 24, the locale list is set both as the default and in the configuration, in
        // addition to the single locale.
        if (sdkInt >= 24) {
            LocaleList list = new LocaleList(target);
            LocaleList.setDefault(list);
            config.setLocales(list);
        }

        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        applyLocale(res, locale);
        return res;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        AppContextWrapper.initialize(this);
    }
}
