package casting;

import com.bridania.xdplayer.cast.CastService;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import store.PrivateVideoStore;

/**
 * Keeps CastService's session in step with the framework's: a started or resumed session is the one
 * media is sent to; when it ends or fails to start, the cast state ends and the service stops.
 */
public class CastSessionListener implements SessionManagerListener<CastSession> {

    public final CastService service;

    public CastSessionListener(final CastService service) {
        this.service = service;
    }

    @Override
    public void onSessionStarted(final CastSession session, final String sessionId) {
        service.castSession = session;
    }

    @Override
    public void onSessionResumed(final CastSession session, final boolean wasSuspended) {
        service.castSession = session;
    }

    @Override
    public void onSessionEnded(final CastSession session, final int error) {
        end();
    }

    @Override
    public void onSessionStartFailed(final CastSession session, final int error) {
        end();
    }

    @Override
    public void onSessionResumeFailed(final CastSession session, final int error) {
        end();
    }

    @Override
    public void onSessionStarting(final CastSession session) {
    }

    @Override
    public void onSessionEnding(final CastSession session) {
    }

    @Override
    public void onSessionResuming(final CastSession session, final String sessionId) {
    }

    @Override
    public void onSessionSuspended(final CastSession session, final int reason) {
    }

    private void end() {
        service.castSession = null;
        PrivateVideoStore.getInstance(service).setState(2);
        service.stopSelf();
    }
}
