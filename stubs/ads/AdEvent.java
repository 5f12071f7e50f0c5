package ads;

// Stand-in for one Mobile Ads SDK ad event.
public final class AdEvent {
}
