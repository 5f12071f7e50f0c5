package ads;

// Stand-in for one Mobile Ads SDK ad result.
public final class AdResult {
}
