/*
 * Holds the default for every platform call, for subclasses to override. Most defaults throw
 * NullPointerException. A few return neutral answers instead: unknown data state, false for
 * configuration changes, and nothing for activity creation. The static isSystemUid check is plain
 * process-level logic that does not depend on any instance.
 */
package ads.network;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;

import com.google.android.gms.internal.ads.oa_2;
import com.google.android.gms.internal.ads.zb_2;

import java.io.InputStream;
import java.util.Map;

import app.ads.WebHost;
import app.ads.WebHostClient;
import config.PlatformConfig;

/**
 * Platform-specific compatibility shim.
 */
public class PlatformBridge {

    /**
     * Whether this process runs as root (uid 0) or as the system user (uid 1000).
     */
    public static boolean isSystemUid() {
        // Process.myUid gives this process's Linux uid. Ordinary app uids start at 10000, so they
        // never match these two values.
        final int uid = android.os.Process.myUid();
        return uid == 0 || uid == 1000;
    }

    /**
     * The config argument is not stored or read here.
     */
    public PlatformBridge(PlatformConfig config) {

    }

    public int getSettingsLong(ContentResolver contentResolver) {
        // throw null raises NullPointerException, so calling such a method on a subclass that does
        // not override it fails at once.
        throw null;
    }

    public long getAvailableDataBytes() {
        throw null;
    }

    public ViewGroup.LayoutParams createLayoutParams() {
        throw null;
    }

    public int getApiLevel() {
        throw null;
    }

    /**
     * Empty default, so subclasses need not override it.
     */
    public void onActivityCreated(Activity activity) {

    }

    public boolean configureWebSettings(Context context, final WebSettings settings) {
        throw null;
    }

    public String getUserAgent(final Context context) {
        throw null;
    }

    public boolean isViewAttached(View view) {
        throw null;
    }

    public int getSettingsInt(ContentResolver contentResolver) {
        throw null;
    }

    public Drawable createBlurDrawable(Context context, Bitmap bitmap, boolean z, float f) {
        throw null;
    }

    public WebResourceResponse createWebResourceResponse(String str, String str2, int i, String str3, Map<String, String> map, InputStream inputStream) {
        throw null;
    }

    public void clearWebData(Context context) {
        throw null;
    }

    public CookieManager getCookieManager(Context context) {
        throw null;
    }

    public zb_2 getDataConnectionState(Context context, TelephonyManager telephonyManager) {
        // Returns the unknown state instead of throwing, for subclasses that offer no telephony
        // check.
        return zb_2.ENUM_UNKNOWN;
    }

    public WebHostClient createRenderer(WebHost bridge, oa_2 callback, boolean z) {
        throw null;
    }

    public int getAlertDialogTheme() {
        throw null;
    }

    public boolean onConfigurationChanged(Activity activity, Configuration configuration) {
        // Defaults to false unless a subclass overrides it.
        return false;
    }

}
