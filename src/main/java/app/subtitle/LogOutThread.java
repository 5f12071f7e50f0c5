/*
 * Background thread that sends the remote "LogOut" call with the given token over the session's
 * client, and does nothing when the session has no client.
 */
package app.subtitle;

import android.util.Log;

public class LogOutThread extends Thread {
    public final OpenSubtitlesSession session;
    public final String token;

    public LogOutThread(OpenSubtitlesSession session, String token) {
        this.session = session;
        this.token = token;
    }

    @Override
    public void run() {
        if (session.client != null) {
            try {
                session.client.call("LogOut", token);
            } catch (Exception exception) {
                // A failed call is only logged as a warning, so logging out never reports an error
                // to its caller.
                Log.w("subtitles", "XMLRPCException", exception);
            }

        }
    }
}
