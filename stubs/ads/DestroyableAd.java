package ads;

// Stand-in for a Mobile Ads SDK ad that must be destroyed.
public interface DestroyableAd {
    void destroy();
}
