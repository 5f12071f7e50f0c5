package app.ads;

// Stand-in for the Mobile Ads SDK's ad web view host.
public interface WebHost {
}
