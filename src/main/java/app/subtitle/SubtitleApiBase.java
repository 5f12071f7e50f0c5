package app.subtitle;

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

    public static String describeParams(OpenSubtitlesApi.SearchParams params) {
        return "query=" + params.query + " hash=" + params.movieHash + " size=" + params.movieSize
                + " languages=" + Arrays.toString(params.languages);
    }
}
