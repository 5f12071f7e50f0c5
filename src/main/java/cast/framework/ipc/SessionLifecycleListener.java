/*
 * Callbacks for each stage of a session's life, typed to a SessionBase subtype so listeners get
 * the concrete session. Start and resume report a session id on success and an int code on
 * failure, while end and suspend carry an int code.
 */
package cast.framework.ipc;

import androidx.annotation.RecentlyNonNull;

public interface SessionLifecycleListener<T extends SessionBase> {
    void onSessionEnded(@RecentlyNonNull T session, int code);

    void onSessionEnding(@RecentlyNonNull T session);

    void onSessionResumeFailed(@RecentlyNonNull T session, int code);

    void onSessionResumed(@RecentlyNonNull T session, @RecentlyNonNull String sessionId);

    void onSessionStartFailed(@RecentlyNonNull T session, int code);

    void onSessionStarted(@RecentlyNonNull T session, @RecentlyNonNull String sessionId);

    void onSessionStarting(@RecentlyNonNull T session);

    void onSessionSuspended(@RecentlyNonNull T session, int code);
    void onSessionReconnected(@RecentlyNonNull T session, boolean reconnected);
}
