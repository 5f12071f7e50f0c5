package ads;

import android.util.Log;

import java.util.Map;

// Stand-in for the Mobile Ads SDK's GMSG handlers: /log writes the message to the log, /result keeps
// the last result.
public final class GmsgHandlers {
    public interface Handler {
        void handle(Object source, Map<String, String> params);
    }

    public static volatile Map<String, String> lastResult;

    public static final Handler LOG_HANDLER = (source, params) -> Log.i("Ads", String.valueOf(params.get("string")));

    public static final Handler RESULT_HANDLER = (source, params) -> lastResult = params;
}
