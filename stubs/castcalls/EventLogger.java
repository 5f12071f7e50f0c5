package castcalls;

import com.google.android.gms.cast.d_2;

import clientapi.RemoteCall;

// Stand-in for the Cast client's remove-message-receiver call for one namespace (the Cast service is not here).
public final class EventLogger implements RemoteCall<Object, Object> {
    public final d_2 client;
    public final String namespace;

    public EventLogger(d_2 client, String namespace) {
        this.client = client;
        this.namespace = namespace;
    }

    @Override
    public void invoke(Object service, Object source) {
        d_2.fail(source);
    }
}
