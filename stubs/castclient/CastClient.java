package castclient;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.internal.Logger;

// Stand-in for the Cast client's application-status state (private in the served cast library).
public final class CastClient {
    public static final Logger LOG = new Logger("CastClient");
    public String applicationStatus;
    public boolean firstApplicationStatusUpdate = true;
    public Cast.Listener listener;
}
