package c7;

import java.util.Set;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

// Stand-in for the nested types of gms' Api that R8 trimmed and renamed in the app (shrunk names):
// e_2 is Api.Client with the members the app's StubClient keeps, a_3 is Api.AbstractClientBuilder.
public final class a_2 {
    public interface e_2 {
        Set<Scope> a();

        void b(IAccountAccessor signInAccessor, Set<Scope> scopes);

        void c(String reason);

        boolean d();

        String e();

        boolean f();

        void g(BaseGmsClient.SignOutCallbacks callbacks);

        void h(BaseGmsClient.ConnectionProgressReportCallbacks connectionCallbacks);

        boolean i();

        int j();

        Feature[] k();

        String l();

        boolean m();
    }

    // Builds a client T for options O.
    public abstract static class a_3<T, O> {
    }
}
