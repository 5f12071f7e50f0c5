package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mopub.common.privacy.ConsentStatus;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The ad settings kept on the device ("ad_config" preferences): the privacy region and the user's
 * consent to personalised ads ("gdpr_status", a ConsentStatus name).
 */
public class AdConfigStore {
    /**
     * Countries where the GDPR applies (the EEA, the United Kingdom and Switzerland).
     */
    public static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH"));

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    /**
     * 1 where the GDPR applies, else 0: the stored "region_type" when set, otherwise from the
     * network's country, or the locale's when there is none.
     */
    public static int getRegionType(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences.contains("region_type")) {
            return preferences.getInt("region_type", 0);
        }
        String country = null;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            country = telephony.getNetworkCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = telephony.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return GDPR_COUNTRIES.contains(country.toUpperCase(Locale.ENGLISH)) ? 1 : 0;
    }

    public static ConsentStatus getConsentStatus(Context context) {
        String name = getPreferences(context).getString("gdpr_status", null);
        if (name != null) {
            try {
                return ConsentStatus.valueOf(name);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return ConsentStatus.UNKNOWN;
    }
}
