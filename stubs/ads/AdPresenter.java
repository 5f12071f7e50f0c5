package ads;

// Stand-in for the Mobile Ads SDK's presenter of a loaded ad: its session.
public final class AdPresenter {
    public Object session;
}
