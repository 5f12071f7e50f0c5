/*
 * Supplies framework-backed implementations of platform calls. These are a cookie manager that is
 * withheld from root or system processes, a WebResourceResponse carrying status and headers, a
 * ModernWebHostClient, and the Material alert dialog theme. A failure to get the cookie manager is
 * logged and reported to the crash reporter, and the method returns null instead of throwing.
 */
package ads.network;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.google.android.gms.internal.ads.oa_2;

import java.io.InputStream;
import java.util.Map;

import app.ads.ClientInfo;
import app.ads.CrashReporter;
import app.ads.ModernWebHostClient;
import app.ads.WebHost;
import app.ads.WebHostClient;
import runtime.AdsRuntime;

/**
 * Platform layer that builds cookie managers, web resource responses and web host clients
 * directly from the framework classes.
 */
public class LatestPlatform extends ModernPlatform {

    @Override
    public final CookieManager getCookieManager(final Context context) {
        // Processes running as uid 0 or 1000 get no cookie manager, so callers must handle null.
        if (isSystemUid()) {
            return null;
        }
        // If getInstance throws, the error is logged, reported under the tag
        // ApiLevelUtil.getCookieManager, and the method falls through to return null.
        try {
            return android.webkit.CookieManager.getInstance();
        } catch (final Throwable cookieError) {
            androidx.activity.p_2.r("Failed to obtain CookieManager.", cookieError);
            ClientInfo clientInfo = AdsRuntime.instance.clientInfo;
            CrashReporter.obtain(clientInfo.context, clientInfo.versionInfo).report(
                    cookieError, "ApiLevelUtil.getCookieManager");
        }
        return null;
    }

    @Override
    public final WebResourceResponse createWebResourceResponse(String mimeType, String encoding, int statusCode, String reason, Map<String, String> responseHeaders, InputStream data) {
        // Uses the framework constructor that also takes a status code and reason phrase, so the
        // caller controls the HTTP status the WebView sees.
        return new WebResourceResponse(mimeType, encoding, statusCode, reason, responseHeaders, data);
    }

    @Override
    public final WebHostClient createRenderer(WebHost tc, oa_2 overlay, boolean isFinal) {
        return new ModernWebHostClient(tc, overlay, isFinal);
    }

    @Override
    public final int getAlertDialogTheme() {
        return android.R.style.Theme_Material_Dialog_Alert;
    }

}
