package ads;

// Stand-in for the Mobile Ads SDK's holder of a remote ad object: the object calls go to.
public final class RemoteAdHolder {
    public Object delegate;
}
