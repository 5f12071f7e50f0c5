package ads;

// Stand-in for the Mobile Ads SDK's mediation adapter listener: the adapter it reports for.
public final class AdapterListener {
    public Object adapter;
}
