package app.ads;

// Stand-in for the marker type that picks app.ads.DispatchTask's collection constructor.
public final class CollectionTag {
}
