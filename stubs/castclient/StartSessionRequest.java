package castclient;

import android.os.RemoteException;

import com.google.android.gms.cast.d_2;

import clientapi.RemoteCall;

// Stand-in for the Cast client's join-application call (runs against the Cast service, which is not here).
public final class StartSessionRequest implements RemoteCall<Object, Object> {
    public final d_2 client;
    public final String applicationId;
    public final String sessionId;
    public final int kind;

    public StartSessionRequest(d_2 client, String applicationId, String sessionId, int kind) {
        this.client = client;
        this.applicationId = applicationId;
        this.sessionId = sessionId;
        this.kind = kind;
    }

    @Override
    public void invoke(Object service, Object source) {
        d_2.fail(source);
    }
}
