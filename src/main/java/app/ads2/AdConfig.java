/*
 * Keeps ad settings in one shared static instance and decides, from a stored integer mode for each
 * placement key, whether an ad may be shown. Only lastAdTime is read by the shown logic, and the
 * other fields are left for callers to fill and read.
 */
package app.ads2;

import android.text.TextUtils;

import app.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AdConfig {
    public static final AdConfig instance = new AdConfig();
    public long lastAdTime;
    public boolean bannerEnabled;
    public boolean enabled;
    public boolean nativeEnabled;
    public long intervalMillis;
    public long startTime;
    public long endTime;
    public boolean interstitialEnabled;

    // 0 = never, 1 = always, 2 = only after the configured date
    public final boolean shouldShowAd(String prefix, boolean showAd) {
        // A key that is not stored reads as -1, and so does any mode other than 0, 1 or 2; each of
        // these falls to default and returns the caller's showAd.
        switch (PrefsHelper.getInt(prefix, -1)) {
            case 0:
                return false;
            case 1:
                return true;
            case 2:
                // The date key for this placement is tried first, then the shared ShowAdAfter key;
                // if both are missing or empty, the caller's showAd decides.
                String after = PrefsHelper.getString(prefix + "After", null);
                if (TextUtils.isEmpty(after)) {
                    after = PrefsHelper.getString("ShowAdAfter", null);
                }
                if (TextUtils.isEmpty(after)) {
                    return showAd;
                }
                try {
                    // The text is parsed in the device's default time zone, so lastAdTime must be
                    // epoch milliseconds for the comparison to hold. Text that doesn't parse is
                    // logged and returns showAd.
                    return this.lastAdTime >= new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(after).getTime();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return showAd;
                }
            default:
                return showAd;
        }
    }
}
