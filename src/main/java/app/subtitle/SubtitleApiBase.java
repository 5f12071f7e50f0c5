package app.subtitle;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.core.AppContextWrapper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A subtitle search service: the user agent it announces and the cancel flag it shares with the
 * controller that started it.
 */
public abstract class SubtitleApiBase {
    public final String userAgent;
    public final AtomicBoolean cancelled;

    public SubtitleApiBase(String userAgent, AtomicBoolean parentCancelled) {
        this.userAgent = userAgent;
        this.cancelled = parentCancelled != null ? parentCancelled : new AtomicBoolean();
    }

    public abstract List<OpenSubtitlesApi.SubtitleResult> search(OpenSubtitlesApi.SearchParams params, String token);

    /**
     * The address a request for url goes to: with the "subtitle_server" setting (e.g.
     * http://127.0.0.1:8642) the service's host is swapped for that server, path kept.
     */
    public static String endpoint(String url) {
        String server = AppContextWrapper.application == null ? null
                : PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).getString("subtitle_server", null);
        int host = url.indexOf("://");
        if (TextUtils.isEmpty(server) || host < 0) {
            return url;
        }
        int path = url.indexOf('/', host + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    public static String describeParams(OpenSubtitlesApi.SearchParams params) {
        return "query=" + params.query + " hash=" + params.movieHash + " size=" + params.movieSize
                + " languages=" + Arrays.toString(params.languages);
    }
}
