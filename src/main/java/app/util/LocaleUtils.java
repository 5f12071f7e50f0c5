package app.util;

import java.util.Locale;

/**
 * Locale checks for the rate prompt.
 */
public class LocaleUtils {

    /**
     * Whether the locale is one the rate prompt is kept from (unless the remote config's
     * "rateAllowInNi" allows it); no locale is kept from it here.
     */
    public static boolean isLocaleAllowed(Locale locale) {
        return false;
    }
}
