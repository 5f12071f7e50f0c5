/*
 * Abstract base that a concrete provider extends to report whether it is enabled and to build
 * sessions by id. It keeps the application context, a non-empty application id and a CacheCleaner
 * bound to itself.
 */
package cast.framework.ipc;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import java.util.Objects;

public abstract class CastProvider {
    public final CacheCleaner cacheCleaner;
    public final Context appContext;
    public final String applicationId;

    public CastProvider(@RecentlyNonNull Context context, @RecentlyNonNull String applicationId) {
        this.cacheCleaner = new CacheCleaner(this);
        Objects.requireNonNull(context, "null reference");
        this.appContext = context.getApplicationContext();
        // Throws IllegalArgumentException for a null or empty id, after the context check has
        // already passed.
        com.google.android.gms.common.internal.Preconditions.checkNotEmpty(applicationId);
        this.applicationId = applicationId;
    }

    public abstract boolean isEnabled();

    @RecentlyNullable
    public abstract SessionBase createSession(@RecentlyNonNull String sessionId);
}
