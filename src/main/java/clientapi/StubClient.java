/*
 * Implements the c7.a_2.e_2 client interface and ServiceConnection without doing any work. Both
 * service-connection callbacks and the methods c, d, e, f and h throw NullPointerException. The
 * methods a, b, g, i, j, k, l and m do nothing or return an empty set, false, zero, an empty array
 * or null.
 */
package clientapi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

/**
 * Stub client: some calls throw, the rest return empty values.
 */
public final class StubClient implements c7.a_2.e_2, ServiceConnection {

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        throw null; // Always throws NullPointerException
    }

    @Override
    public final void c(String reason) {
        // The result of Thread.currentThread() is discarded, so the only effect is the throw that
        // follows. The same applies in d, f and h.
        Thread.currentThread();
        throw null;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        throw null; // Always throws NullPointerException
    }

    @Override
    public final Set<Scope> a() {
        // Collections.emptySet() is immutable, so a caller cannot add scopes to the returned set.
        return Collections.emptySet();
    }

    @Override
    public final void b(com.google.android.gms.common.internal.IAccountAccessor signInAccessor, Set<Scope> scopes) {
        // No-op
    }

    @Override
    public final boolean d() {
        Thread.currentThread();
        throw null;
    }

    @Override
    public final String e() {
        // requireNonNull(null) throws NullPointerException with the message "null reference", so
        // the throw below is never reached.
        Objects.requireNonNull(null, "null reference");
        throw null;
    }

    @Override
    public final boolean f() {
        Thread.currentThread();
        throw null;
    }

    @Override
    public final void g(com.google.android.gms.common.internal.BaseGmsClient.SignOutCallbacks callbacks) {
        // No-op
    }

    @Override
    public final void h(com.google.android.gms.common.internal.BaseGmsClient.ConnectionProgressReportCallbacks connectionCallbacks) {
        Thread.currentThread();
        throw null;
    }

    @Override
    public final boolean i() {
        return false;
    }

    @Override
    public final int j() {
        return 0;
    }

    @Override
    public final Feature[] k() {
        // Returns a new zero-length array on each call, so no required features are reported.
        return new Feature[0];
    }

    @Override
    public final String l() {
        return null;
    }

    @Override
    public final boolean m() {
        return false;
    }
}
