package androidx.fragment.app;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.d_2;

import clientapi.RemoteCall;

// Stand-in for a class R8 merged and moved here under a shrunk name (no such class in the served
// fragment library): the Cast launch-application call (client, application id, options) and the
// Mobile Ads histogram builder whose name, value and weight lists DataSnapshot copies (m, n, o; for
// the launch call they hold the client, the application id and the launch options).
public final class h0_2 implements RemoteCall<Object, Object> {
    public final Object m;
    public final Object n;
    public final Object o;

    public h0_2(d_2 client, String applicationId, LaunchOptions launchOptions) {
        this.m = client;
        this.n = applicationId;
        this.o = launchOptions;
    }

    // The Cast service is not here: the launch call fails.
    @Override
    public void invoke(Object service, Object source) {
        d_2.fail(source);
    }
}
