package cast.framework.ipc;

// Stand-in for the Cast framework's per-provider binder (what SessionProvider hands to the framework).
public final class CacheCleaner {
    public final CastProvider provider;

    public CacheCleaner(CastProvider provider) {
        this.provider = provider;
    }
}
