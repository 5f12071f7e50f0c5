/*
 * Forwards connection events from the client layer to the CastSessionInterface held in field e of
 * the wrapped a_2 manager. Each callback reads that field and returns quietly when it is null;
 * otherwise it calls across the binder. A RemoteException is caught and logged through a_2.l
 * rather than rethrown, so a failed remote call never reaches the caller. The callbacks share only
 * the manager reference and need no call order.
 */
package cast.framework.ipc;

import android.os.RemoteException;

import com.google.android.gms.cast.framework.a_2;
import com.google.android.gms.cast.framework.media.b_2;
import com.google.android.gms.common.ConnectionResult;

import castclient.ConnectionCallbacks;

public final class CastConnectionCallbacks extends ConnectionCallbacks {
    public final a_2 manager;

    public CastConnectionCallbacks(a_2 sessionManager) {
        this.manager = sessionManager;
    }

    @Override
    public final void onConnected() {
        // The null check on e comes first, so with no session object B() on i never runs either.
        if (manager.e == null) {
            return;
        }
        try {
            b_2 remoteMediaClient = manager.i;
            if (remoteMediaClient != null) {
                remoteMediaClient.B();
            }
            // The hint bundle is always null here, and B() on i, when i is set, runs before the
            // session is told of the connection.
            manager.e.onConnected(null);
        } catch (RemoteException e) {
            a_2.l.e(e, "Unable to call %s on %s.", "onConnected", CastSessionInterface.class.getSimpleName());
        }
    }

    @Override
    public final void onConnectionFailed(int code) {
        // The field is read once into a local, so the null check and the remote call use the same
        // reference even if e is reassigned in between.
        CastSessionInterface castSession = manager.e;
        if (castSession == null) {
            return;
        }
        try {
            castSession.onConnectionFailed(new ConnectionResult(code));
        } catch (RemoteException e) {
            a_2.l.e(e, "Unable to call %s on %s.", "onConnectionFailed", CastSessionInterface.class.getSimpleName());
        }
    }

    @Override
    public final void onConnectionSuspended(int reason) {
        CastSessionInterface castSession = manager.e;
        if (castSession == null) {
            return;
        }
        try {
            castSession.onConnectionSuspended(reason);
        } catch (RemoteException e) {
            a_2.l.e(e, "Unable to call %s on %s.", "onConnectionSuspended", CastSessionInterface.class.getSimpleName());
        }
    }

    @Override
    public final void onDisconnected(int code) {
        CastSessionInterface castSession = manager.e;
        if (castSession == null) {
            return;
        }
        try {
            castSession.onConnectionFailed(new ConnectionResult(code));
        } catch (RemoteException e) {
            a_2.l.e(e, "Unable to call %s on %s.", "onDisconnected", CastSessionInterface.class.getSimpleName());
        }
    }
}
