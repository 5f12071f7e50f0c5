package cast.framework.ipc;

import android.os.IInterface;

// Stand-in for the Cast framework's ISessionManager binder interface (what ConnectionStateSource hands out).
public interface SessionInfo extends IInterface {
}
