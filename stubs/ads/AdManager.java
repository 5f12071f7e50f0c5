package ads;

// Stand-in for the Mobile Ads SDK's ad manager: the registry of ads it still has to destroy.
public final class AdManager {
    public final Registry registry = new Registry();

    public static final class Registry {
        public final java.util.Set<DestroyableAd> ads = new java.util.HashSet<>();

        public void unregister(DestroyableAd ad) {
            ads.remove(ad);
        }
    }
}
