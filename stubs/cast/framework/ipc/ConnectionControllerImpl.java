package cast.framework.ipc;

import com.google.android.gms.cast.framework.a_2;

// Stand-in for the Cast framework's connection controller: the binder a session's remote side uses to
// start, join or leave a receiver application through the session manager.
public final class ConnectionControllerImpl extends ConnectionControllerStub {
    public final a_2 sessionManager;

    public ConnectionControllerImpl(a_2 sessionManager) {
        this.sessionManager = sessionManager;
    }
}
