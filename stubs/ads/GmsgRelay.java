package ads;

// Stand-in for the Mobile Ads SDK's relay of GMSG urls to its web view wrapper.
public final class GmsgRelay {
    public AdWebViewWrapper owner;
}
