/*
 * Pairs a REST search client with a session, both built from the same user agent and parent
 * cancellation flag, so setting that flag affects both. The nested types carry the search input
 * (query, movie hash and size, languages) and each parsed subtitle result.
 */
package app.subtitle;

import java.util.concurrent.atomic.AtomicBoolean;

public class OpenSubtitlesApi {

    public final OpenSubtitlesRestClient restClient;
    public final OpenSubtitlesSession session;

    public static class SearchParams {
        public SearchParams(String[] languages) {
            this.languages = languages;
        }

        public String query;
        /**
         * The REST client puts hash and size into the same hash-search URL, and only when
         * movieHash is set.
         */
        public String movieHash, movieSize;
        public String[] languages;
    }

    public static class SubtitleResult {
        public String url;
        public final String fileName;
        public final String downloadLink;
        public final int size;
        public final String language;

        public SubtitleResult(String fileName, String downloadLink, int size, String language, String url) {
            this.fileName = fileName;
            this.downloadLink = downloadLink;
            this.size = size;
            this.url = url;
            this.language = language;
        }
    }

    public OpenSubtitlesApi(String userAgent, AtomicBoolean parentCancelled) {
        restClient = new OpenSubtitlesRestClient(userAgent, parentCancelled);
        session = new OpenSubtitlesSession(userAgent, parentCancelled);
    }

}
