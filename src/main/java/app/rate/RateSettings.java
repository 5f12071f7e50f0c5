/*
 * Builds the rate dialog's RateConfig from the context and the given flags: a language match,
 * whether the app declares RTL support, the store link and package, and the tip text.
 */
package app.rate;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.rate.common.RateConfig;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * class store dialog's option.
 */
public class RateSettings {

    /**
     * options for the rate dialog
     */
    public RateConfig options;

    public RateSettings(Context context, boolean enabled, boolean dark) {
        options = new RateConfig();
        boolean localeMatch = false;
        // Any failure while reading the locale is printed and leaves localeMatch false.
        try {
            String language = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
            localeMatch   = "".equals(language) ||
                            "".equals(language) ||
                            "".equals(language) ||
                            "".equals(language);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        options.localeMatch = localeMatch;
        // True only when the application's flags include the FLAG_SUPPORTS_RTL bit.
        options.flagSet     = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) == ApplicationInfo.FLAG_SUPPORTS_RTL;
        options.enabled     = enabled;
        options.dark        = dark;
        // The link ends in the app's package name, so a package "com.example" yields
        // ...details?id=com.example.
        options.playStoreUrl    = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        // RateClickListener sets this as the intent's package on the first launch attempt.
        options.storePackage    = "com.android.vending";
        options.tip             = context.getResources().getString(R.string.lib_rate_dialog_tip);
    }

}
