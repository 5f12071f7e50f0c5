package app.subtitle;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import xmlrpc.XmlRpcClient;

/**
 * The XML-RPC session with the subtitle service: an anonymous log-in gives the token that log-out
 * (LogOutThread) ends.
 */
public class OpenSubtitlesSession {
    public static String serverUrl = "https://api.opensubtitles.org/xml-rpc";

    public final String userAgent;
    public final AtomicBoolean cancelled;
    public XmlRpcClient client;
    public String token;

    public OpenSubtitlesSession(String userAgent, AtomicBoolean parentCancelled) {
        this.userAgent = userAgent;
        this.cancelled = parentCancelled;
        this.client = new XmlRpcClient(SubtitleApiBase.endpoint(serverUrl), userAgent);
    }

    /**
     * Logs in without an account; returns the token, or null when the service refused or could
     * not be reached.
     */
    public String logIn(String language) {
        try {
            Object response = client.call("LogIn", "", "", language, userAgent);
            if (response instanceof Map) {
                Object value = ((Map<?, ?>) response).get("token");
                token = value == null ? null : value.toString();
            }
        } catch (Exception e) {
            Log.w("subtitles", "XMLRPCException", e);
            token = null;
        }
        return token;
    }
}
