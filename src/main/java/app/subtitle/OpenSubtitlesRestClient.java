/*
 * Searches the OpenSubtitles REST service for subtitles and turns its JSON replies into
 * SubtitleResult objects. search builds one URL per language, first by movie hash and size and
 * then by text query, and hands each URL to fetchAndParse. fetchAndParse downloads through
 * fetchUrl and appends the parsed entries to one shared list through parseSubtitles. Network and
 * parse failures all arrive as IOException; search counts them, restarts once over HTTPS, and
 * returns null when something failed and nothing was found. The cancellation flag from the base
 * class is checked between the phases.
 */
package app.subtitle;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.util.AnalyticsLogger;
import app.util.FileOps;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenSubtitlesRestClient extends SubtitleApiBase {
    // API 28 以上預設使用 HTTPS, 雜湊搜尋第一次失敗時改用 HTTPS 重試一次
    public static boolean useHttps = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    /**
     * Set once the HTTPS restart has happened, which stops any further restart on this client.
     */
    public boolean retried;

    public OpenSubtitlesRestClient(String userAgent, AtomicBoolean parentCancelled) {
        super(userAgent, parentCancelled);
    }

    @Override
    public List<OpenSubtitlesApi.SubtitleResult> search(OpenSubtitlesApi.SearchParams params, String token) {
        String[] languages = params.languages;
        // A null language list or a flag that is already cancelled returns null, the same value
        // that signals failure.
        if (languages == null || cancelled.get())
            return null;

        boolean anyFailed = false;
        ArrayList<OpenSubtitlesApi.SubtitleResult> subtitles = new ArrayList<>();
        Exception exceptionByHash = null, exceptionByQuery;

        // 如果有影片雜湊碼, 則先用雜湊碼搜尋字幕
        if (params.movieHash != null) {
            for (String language : languages) {
                String url = "" +
                        (useHttps? "https://rest.opensubtitles.org/search/":
                        "http://rest.opensubtitles.org/search/") +
                        "moviebytesize-" + params.movieSize +
                        "/moviehash-" + params.movieHash +
                        "/sublanguageid-" + language;
                try {
                    fetchAndParse(url, subtitles, token);
                    // A success clears the hash error, so after the loop exceptionByHash reflects
                    // only the last language tried.
                    exceptionByHash = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    exceptionByHash = e;
                }
                // The first hash failure over HTTP sets the shared useHttps and reruns the whole
                // search. The rerun builds a fresh list, so results already found in this call are
                // dropped. Example: with languages {eng, fre}, if eng fails over HTTP, the caller
                // gets whatever the HTTPS rerun returns.
                if (!retried && !useHttps && exceptionByHash instanceof IOException) {
                    useHttps = true;
                    retried = true;
                    return search(params, token);
                }
                anyFailed = anyFailed || exceptionByHash != null;
            }
        }
        // Checked again so that a cancel during the hash phase skips the query phase and returns
        // null.
        if (cancelled.get())
            return null;
        // 如果有查詢字串, 則再以查詢字串搜尋字幕
        if (params.query != null) {
            exceptionByQuery = null;
            for (String language : languages) {
                // Uri.encode percent-encodes the query, so spaces or slashes in it cannot split
                // the path segments.
                String url = "" +
                        (useHttps? "https://rest.opensubtitles.org/search/":
                        "http://rest.opensubtitles.org/search/") +
                        "query-" + Uri.encode(params.query) +
                        "/sublanguageid-" + language;
                Exception exception;
                try {
                    fetchAndParse(url, subtitles, token);
                    exception = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    exception = e;
                }
                anyFailed = anyFailed || exception != null;
                // Only the first query failure is kept for the analytics message.
                if (exceptionByQuery == null)
                    exceptionByQuery = exception;
            }
        } else
            exceptionByQuery = null;

        // Partial failure is tolerated: results from any language are returned, and null comes
        // back only when a request failed and the list is empty. An empty list with no failures is
        // logged as a success with size 0.
        if (anyFailed && subtitles.isEmpty()) {
            String message = null;
            // A hash error takes precedence over a query error in the logged message, which is
            // written as the exception class, a colon, then its message.
            if (exceptionByHash != null) {
                message = exceptionByHash.getClass() + ":" +
                        exceptionByHash.getMessage();
            } else if (exceptionByQuery != null) {
                message = exceptionByQuery.getClass() + ":" +
                        exceptionByQuery.getMessage();
            }
            AnalyticsLogger.logEvent("SubApiNew_Failed", message);
            AnalyticsLogger.logEvent("SubApiNew_FailedInfo",
                    describeParams(params));
            return null;
        } else {
            AnalyticsLogger.logEvent(
                    "SubApiNew_Success", String.valueOf(subtitles.size()));
        }
        return subtitles;
    }

    /**
     * Appends one result per element of the JSON array. A reply that is not an array throws
     * JSONException, which fetchAndParse turns into an IOException.
     */
    public final void parseSubtitles(
            String json,
            ArrayList<OpenSubtitlesApi.SubtitleResult> subtitles,
            String token
    ) throws JSONException {
        JSONArray results = new JSONArray(json);
        for (int i = 0, n = results.length(); i < n; i++) {
            JSONObject result = results.getJSONObject(i);
            // optString returns an empty string for a missing key, so absent fields become ""
            // rather than null.
            String format = result.optString("SubFormat"),
                language = result.optString("LanguageName"),
                downloadLink = result.optString("SubDownloadLink"),
                fileName = result.optString("SubFileName");
            String sizeString = result.optString("SubSize");
            int size;
            if (sizeString != null) {
                try {
                    // A missing or non-numeric SubSize fails to parse and is stored as -1.
                    size = Integer.parseInt(sizeString);
                } catch (NumberFormatException ignored) {
                    size = -1;
                }
            } else
                size = -1;

            // The url field joins the token and the format with a dot, e.g. token "abc" and format
            // "srt" give "abc.srt".
            subtitles.add(new OpenSubtitlesApi.SubtitleResult(
                    fileName,
                    downloadLink,
                    size,
                    language,
                    token + "." + format
            ));
        }
    }

    /**
     * Performs a GET with an X-User-Agent header and 30-second connect and read timeouts. It
     * returns the body text, or null for any status code not handled below.
     */
    public static String fetchUrl(String url, String userAgent, boolean followRedirect) throws IOException {
        // The URL passes through the base class's endpoint() before the connection is opened.
        URL requrl = new URL(endpoint(url));
        HttpURLConnection conn = (HttpURLConnection) requrl.openConnection();
        conn.addRequestProperty("X-User-Agent", userAgent);
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod("GET");
        final int RESPONSE_OK                   = 200;
        final int RESPONSE_MOVED_PERMANENTLY    = 301;
        final int RESPONSE_FOUND                = 302;
        final int RESPONSE_BAD_REQUEST          = 400;
        String response;
        switch (conn.getResponseCode()) {
            case RESPONSE_OK:
                response = FileOps.readText(
                        conn.getInputStream(),
                        "utf-8");
                break;
            case RESPONSE_BAD_REQUEST:
                // HttpURLConnection throws on getInputStream for an error status, so a 400 body is
                // normally read from the error stream in the catch.
                try {
                    response = FileOps.readText(
                            conn.getInputStream(),
                            "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    response = FileOps.readText(
                            conn.getErrorStream(),
                            "utf-8");
                }
                break;
            case RESPONSE_FOUND:
            case RESPONSE_MOVED_PERMANENTLY:
                // Redirects are followed only once, because the recursive call passes false. A
                // second redirect, or a redirect with no Location header, falls through to return
                // null.
                if (followRedirect) {
                    String location = conn.getHeaderField("Location");
                    if (!TextUtils.isEmpty(location)) {
                        conn.disconnect();
                        return fetchUrl(location, userAgent, false);
                    }
                }
            default:
                response = null;
                conn.disconnect();
                break;
        }
        return response;
    }

    /**
     * Turns a JSONException or an OutOfMemoryError into an IOException, so search has a single
     * failure type to catch.
     */
    public final void fetchAndParse(
            String url,
            ArrayList<OpenSubtitlesApi.SubtitleResult> subtitles,
            String token
    ) throws IOException {
        try {
            String response = fetchUrl(url, userAgent, true);
            // If cancellation arrived during the download, the reply is dropped without an error
            // and nothing is added.
            if (!cancelled.get()) {
                // This exact server reply is printed and treated as no results, not as a failure,
                // so it does not set anyFailed in search.
                if ("no valid parameters specified".equals(response)) {
                    System.err.println("response : " + response);
                } else if (response == null || response.isEmpty())
                    throw new JSONException("server response null");
                else
                    parseSubtitles(response, subtitles, token);
            }
        } catch (OutOfMemoryError | JSONException error) {
            throw new IOException(error);
        }
    }
}
